/*
 * Closes the dialog first, then calls AccountActivity.onLogoutClick with the view given at
 * construction rather than anything taken from the dialog.
 */
package cn.rentavo.exgirl.ui;

import android.content.DialogInterface;
import android.view.View;

final class AccountDialogListener implements DialogInterface.OnClickListener {
    private AccountActivity activity;
    private View view;

    public AccountDialogListener(AccountActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onLogoutClick(view);
    }
}
