package cn.rentavo.exgirl.ui;

import android.view.View;

final class DetailFullscreenOffListener implements View.OnClickListener {
    private DetailActivity activity;

    DetailFullscreenOffListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Leaves fullscreen. DetailFullscreenOnListener calls the same static setter with true.
        DetailActivity.setFullscreen(this.activity, false);
    }
}
