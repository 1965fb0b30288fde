/*
 * Starts FeedbackActivity from HotActivity on any click, building the explicit intent from the
 * activity's context field with no extras.
 */
package cn.rentavo.exgirl.ui;

import android.content.Intent;
import android.view.View;

final class HotFeedbackClickListener implements View.OnClickListener {
    private HotActivity activity;

    HotFeedbackClickListener(HotActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity.context, FeedbackActivity.class);
        activity.startActivity(intent);
    }
}
