/*
 * Click listener that opens AccountActivity from the comment screen and hands over the screen's
 * clientId.
 */
package cn.rentavo.exgirl.ui;

import android.content.Intent;
import android.view.View;

final class AccountOpenListener implements View.OnClickListener {
    private CommentActivity activity;

    AccountOpenListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent account = new Intent(this.activity.context, AccountActivity.class);
        account.putExtra("clientId", this.activity.clientId);
        // The activity is started for a result, so this activity's onActivityResult receives the
        // reply tagged with request code 102.
        this.activity.startActivityForResult(account, 102);
    }
}
