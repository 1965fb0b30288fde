package cn.rentavo.exgirl.ui;

import android.view.View;

final class DetailFullscreenOffListener implements View.OnClickListener {
    private DetailActivity activity;

    DetailFullscreenOffListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Shares to a WeChat session. DetailFullscreenOnListener calls the same static method with true.
        DetailActivity.shareToWeixin(this.activity, false);
    }
}
