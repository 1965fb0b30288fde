package cn.rentavo.exgirl.ui;

import android.content.DialogInterface;

import cn.rentavo.exgirl.appdata.AppData;

final class RecentDownloadDialogListener implements DialogInterface.OnClickListener {
    private final String url;
    private RecentActivity activity;

    /**
     * The url is fixed when the dialog is built, so every click sees the same value.
     */
    RecentDownloadDialogListener(RecentActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppData appData = AppData.getInstance(activity.context);
        String downloadUrl = url;
    }
}
