/*
 * Feeds page-load progress into OauthActivity and, once progress reaches 100, also schedules
 * hiding of the progress display.
 */
package cn.rentavo.exgirl.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class OauthWebChromeClient extends WebChromeClient {
    private OauthActivity activity;

    OauthWebChromeClient(OauthActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(WebView webview, int progress) {
        activity.updateProgress(progress);
        if (progress >= 100) {
            activity.scheduleProgressHide();
        }
    }
}
