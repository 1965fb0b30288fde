/*
 * Handler that passes each message it receives straight to FeedbackActivity.handleMessage, keeping
 * the message logic in the activity.
 */
package cn.rentavo.exgirl.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 
 *         反馈处理器.
 */
final class FeedbackHandler extends Handler {
    private FeedbackActivity activity;

    /**
     * 构造方法
     * @param aActivity 所在Activity
     */
    FeedbackHandler(final FeedbackActivity aActivity) {
        this.activity = aActivity;
    }

    public final void handleMessage(final Message msg) {
        activity.handleMessage(msg);
    }
}
