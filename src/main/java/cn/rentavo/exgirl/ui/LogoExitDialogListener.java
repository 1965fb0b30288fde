/*
 * Shuts the app down from the exit dialog. It dispatches pending analytics, finishes all
 * registered screens, clears the shared image lists and another singleton, finishes the activity,
 * and then kills the process.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Process;

import cn.rentavo.exgirl.util.Analytics;
import cn.rentavo.exgirl.util.ScreenRegistry;

import com.umeng.common.util.ImageLists;

public final class LogoExitDialogListener implements DialogInterface.OnClickListener {
    private Activity activity;

    public LogoExitDialogListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // An exception stops the remaining steps, the process kill included, and is only printed.
        try {
            Analytics.dispatchEvents();
            ScreenRegistry.getInstance().finishAll();
            ImageLists.getInstance().clear();
            com.tencent.mm.sdk.channel.b.getInstance().release();
            activity.finish();
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
