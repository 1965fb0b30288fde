/*
 * Drives a loading and error panel inside rootView, which must contain ss_loading, ss_text and
 * ss_retry children. Callers switch between showLoading, the two error methods and hide. The error
 * methods set the message first, and showError then reveals the panel with the spinner gone and
 * the retry button visible. A tap on that button reaches the subclass's onRetry.
 */
package cn.rentavo.exgirl.custom.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.rentavo.exgirl.R;

public abstract class LoadStateController {

    private View rootView;
    private View loadingView;
    private TextView messageView;
    private Button retryButton;

    public LoadStateController(View rootView) {
        this.rootView = rootView;
        loadingView = this.rootView.findViewById(R.id.ss_loading);
        messageView = (TextView) this.rootView.findViewById(R.id.ss_text);
        retryButton = (Button) this.rootView.findViewById(R.id.ss_retry);
        retryButton.setOnClickListener(new RetryClickListener(this));
    }

    private void showError() {
        rootView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Runs on each retry tap; nothing here calls showLoading, so a subclass must do that itself if
     * the spinner should come back.
     */
    protected abstract void onRetry();

    public final void showLoading() {
        rootView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        messageView.setText(R.string.ss_loading);
    }

    public final void showNoConnectionError() {
        messageView.setText(R.string.ss_error_no_connections);
        showError();
    }

    public final void showTimeoutError() {
        messageView.setText(R.string.ss_error_network_timeout);
        showError();
    }

}
