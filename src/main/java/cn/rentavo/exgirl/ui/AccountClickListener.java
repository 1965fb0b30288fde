/*
 * Forwards every click on the view it is attached to into AccountActivity.onItemClick, passing the
 * clicked view unchanged.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

final class AccountClickListener implements View.OnClickListener {
    private AccountActivity activity;

    AccountClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onItemClick(v);
    }
}
