/*
 * Hands every message, whatever its code, unchanged to MoreActivity.handleMessage.
 */
package cn.rentavo.exgirl.ui;

import android.os.Handler;
import android.os.Message;

final class MoreMessageHandler extends Handler {
    private MoreActivity activity;

    MoreMessageHandler(MoreActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
