package cn.rentavo.exgirl.ui;

import android.content.Intent;
import android.view.View;

final class RecommendCloseClickListener implements View.OnClickListener {
    private RecommendActivity activity;

    RecommendCloseClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        // -1 is RESULT_OK, so the caller sees a normal close with an empty intent.
        activity.setResult(-1, intent);
        activity.finish();
    }
}
