/*
 * Opens RecommendActivity for a result with request code 103, so RecentActivity is called back
 * when that screen closes; RecommendCloseClickListener sets RESULT_OK for it.
 */
package cn.rentavo.exgirl.ui;

import android.content.Intent;
import android.view.View;

final class RecentRecommendClickListener implements View.OnClickListener {
    private RecentActivity activity;

    RecentRecommendClickListener(RecentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity.context, RecommendActivity.class);
        activity.startActivityForResult(intent, 103);
    }
}
