/*
 * When the dialog button is pressed and a network is available, starts UpdateService with the
 * given url and the app name from AppData. Offline, the click does nothing.
 */
package cn.rentavo.exgirl.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.rentavo.exgirl.custom.ui.UiHelper;
import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.service.UpdateService;

final class RecentUpdateDialogListener implements DialogInterface.OnClickListener {
    private final String url;
    private RecentActivity activity;

    RecentUpdateDialogListener(RecentActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Unlike the More screen's listener, nothing is reported before this check.
        if (UiHelper.isNetworkAvailable(activity.context)) {
            AppData appData = AppData.getInstance(activity.context);
            String name = appData.getAppName();
            Intent intent = new Intent(activity.context, UpdateService.class);
            intent.putExtra("url", url);
            intent.putExtra("name", name);
            activity.context.startService(intent);
        }
    }
}
