package cn.rentavo.exgirl.ui;

import android.view.View;

final class DetailFullscreenOnListener implements View.OnClickListener {
    private DetailActivity activity;

    DetailFullscreenOnListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Shares to the WeChat timeline. DetailFullscreenOffListener calls the same static method with false.
        DetailActivity.shareToWeixin(this.activity, true);
    }
}
