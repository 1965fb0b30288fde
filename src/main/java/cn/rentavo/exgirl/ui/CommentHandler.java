/*
 * Handler bound to the creating thread's looper that passes each message unchanged to the comment
 * activity's handleMessage.
 */
package cn.rentavo.exgirl.ui;

import android.os.Handler;
import android.os.Message;

final class CommentHandler extends Handler {
    private CommentActivity activity;

    CommentHandler(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        this.activity.handleMessage(message);
    }
}
