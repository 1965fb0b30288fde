/*
 * Click listener that asks the FeedbackActivity it was built with to send the feedback, whichever
 * view was clicked.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

/**
 * 
 * 点击监听器.
 */
final class FeedbackClickListener implements View.OnClickListener {
    private FeedbackActivity activity;

    /**
     * 构造方法
     * @param aActivity 所在Activity
     */
    FeedbackClickListener(final FeedbackActivity aActivity) {
        this.activity = aActivity;
    }

    public final void onClick(final View v) {
        activity.sendFeedback();
    }
}
