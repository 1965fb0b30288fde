/*
 * Closes the FeedbackActivity on a view click by calling finish, without setting any result for
 * the caller.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

/**
 * 
 *         反馈关闭点击监听器
 */
final class FeedbackCloseListener implements View.OnClickListener {
    private FeedbackActivity activity;

    /**
     * 构造方法
     * @param aActivity 所在Activity
     */
    FeedbackCloseListener(final FeedbackActivity aActivity) {
        this.activity = aActivity;
    }

    public final void onClick(final View v) {
        activity.finish();
    }
}
