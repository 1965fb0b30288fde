/*
 * Handler bound to the creating thread's looper that passes each message unchanged to the detail
 * activity's handleMessage.
 */
package cn.rentavo.exgirl.ui;

import android.os.Handler;
import android.os.Message;

final class DetailHandler extends Handler {
    private DetailActivity activity;

    DetailHandler(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.handleMessage(msg);
    }
}
