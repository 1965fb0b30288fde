/*
 * When the dialog button is pressed, starts UpdateService with the url given at construction and
 * the app name from AppData.
 */
package cn.rentavo.exgirl.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.rentavo.exgirl.custom.ui.UiHelper;
import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.service.UpdateService;

final class MoreUpdateDialogListener implements DialogInterface.OnClickListener {
    private final String url;
    private MoreActivity activity;

    MoreUpdateDialogListener(MoreActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void onClick(DialogInterface dialog, int which) {
        // This call is made before the network check, so it happens even when no service is
        // started.
        MoreActivity.reportUpdateFailure(activity, true);
        // Without a network, no service is started.
        if (UiHelper.isNetworkAvailable(activity.context)) {
            String name = AppData.getInstance(activity.context).getAppName();
            Intent intent = new Intent(activity.context, UpdateService.class);
            intent.putExtra("url", url);
            intent.putExtra("name", name);
            activity.context.startService(intent);
        }
    }
}
