package cn.rentavo.exgirl.ui;

import android.view.View;

final class DetailFullscreenOnListener implements View.OnClickListener {
    private DetailActivity activity;

    DetailFullscreenOnListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Enters fullscreen. DetailFullscreenOffListener calls the same static setter with false.
        DetailActivity.setFullscreen(this.activity, true);
    }
}
