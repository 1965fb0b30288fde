/*
 * Finishes MoreActivity for any dialog button, since the which argument is not checked.
 */
package cn.rentavo.exgirl.ui;

import android.content.DialogInterface;

final class MoreExitDialogListener implements
        DialogInterface.OnClickListener {
    private MoreActivity activity;

    MoreExitDialogListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
