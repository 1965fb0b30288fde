/*
 * Passes each message, whatever its code, unchanged to RecentActivity.handleMessage.
 */
package cn.rentavo.exgirl.ui;

import android.os.Handler;
import android.os.Message;

final class RecentMessageHandler extends Handler {
    private RecentActivity activity;

    RecentMessageHandler(RecentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
