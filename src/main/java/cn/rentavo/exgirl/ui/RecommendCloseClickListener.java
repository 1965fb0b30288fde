/*
 * Finishes RecommendActivity on any click after setting its result. The opener receives that
 * result, for example RecentActivity under request 103.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class RecommendCloseClickListener implements View.OnClickListener {
    private RecommendActivity activity;

    RecommendCloseClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        // The caller sees a normal close with an empty intent.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
