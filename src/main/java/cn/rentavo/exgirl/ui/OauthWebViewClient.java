/*
 * Lets OauthActivity decide every URL load through handleCallbackUrl, where a return of true stops
 * the WebView from loading that URL. A load error schedules the progress hide, just as finished
 * progress does.
 */
package cn.rentavo.exgirl.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OauthWebViewClient extends WebViewClient {
    private OauthActivity activity;

    OauthWebViewClient(OauthActivity activity) {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.handleCallbackUrl(url);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.scheduleProgressHide();
    }
}
