/*
 * Keeps the DetailActivity given at construction and hands it to the static share method on each
 * click, whatever view was clicked. No other state is kept.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

final class DetailWeixinTimelineListener implements View.OnClickListener {
    private DetailActivity activity;

    DetailWeixinTimelineListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Shares to the WeChat timeline. DetailWeixinSessionListener calls the same static method with false.
        DetailActivity.shareToWeixin(this.activity, true);
    }
}
