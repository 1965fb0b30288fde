package cn.rentavo.exgirl.ui;

import android.view.View;

final class DetailActionClickListener implements View.OnClickListener {
    private DetailActivity activity;

    DetailActionClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // shareByIntent is static, so the activity is passed explicitly as its argument.
        DetailActivity.shareByIntent(this.activity);
    }
}
