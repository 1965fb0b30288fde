/*
 * Closes the dialog first, then calls MoreActivity.clearCache, so the cache work starts only after
 * the dialog is gone.
 */
package cn.rentavo.exgirl.ui;

import android.content.DialogInterface;

final class MoreDismissDialogListener implements DialogInterface.OnClickListener {
    private MoreActivity activity;

    MoreDismissDialogListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.clearCache();
    }
}
