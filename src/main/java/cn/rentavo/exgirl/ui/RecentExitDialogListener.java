/*
 * Finishes RecentActivity for any button of the dialog it is attached to, because the which
 * argument is not checked.
 */
package cn.rentavo.exgirl.ui;

import android.content.DialogInterface;

final class RecentExitDialogListener implements
        DialogInterface.OnClickListener {
    private RecentActivity activity;

    RecentExitDialogListener(RecentActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
