/*
 * Connects a LoadStateController's retry button to that controller's abstract onRetry, so each tap
 * runs the subclass's retry logic.
 */
package cn.rentavo.exgirl.custom.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private LoadStateController controller;

    RetryClickListener(LoadStateController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.onRetry();
    }
}
