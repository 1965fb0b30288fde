/*
 * Confirm click on the detail screen: hands the activity's pullId back to its caller as a
 * RESULT_OK result and closes the activity.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class DetailConfirmClickListener implements View.OnClickListener {
    private DetailActivity activity;

    DetailConfirmClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent data = new Intent();
        data.putExtra("imgPullID", this.activity.pullId);
        // pullId goes back to the caller under the key imgPullID.
        this.activity.setResult(Activity.RESULT_OK, data);
        // setResult has to come before finish, because the result is collected when the activity
        // finishes.
        this.activity.finish();
    }
}
