/*
 * Finishes OauthActivity on any click; no result is set here.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

final class OauthCloseClickListener implements View.OnClickListener {
    private OauthActivity activity;

    OauthCloseClickListener(OauthActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
