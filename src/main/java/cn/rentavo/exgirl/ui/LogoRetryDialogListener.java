/*
 * On the dialog button, calls LogoActivity.useCache before openMain, so the cache step is done
 * before the main screen opens.
 */
package cn.rentavo.exgirl.ui;

import android.content.DialogInterface;

final class LogoRetryDialogListener implements
        DialogInterface.OnClickListener {
    private LogoActivity activity;

    LogoRetryDialogListener(LogoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.useCache();
        activity.openMain();
    }
}
