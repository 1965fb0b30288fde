/*
 * Holds the DetailActivity it was built with and passes it to the activity's static share method
 * on every click. The clicked view is never read.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

final class DetailWeixinSessionListener implements View.OnClickListener {
    private DetailActivity activity;

    DetailWeixinSessionListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Shares to a WeChat session. DetailWeixinTimelineListener calls the same static method with true.
        DetailActivity.shareToWeixin(this.activity, false);
    }
}
