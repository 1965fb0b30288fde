/*
 * Posts message 513 to RecentActivity's handler from the Timer thread, leaving the real work to
 * the handler's own thread.
 */
package cn.rentavo.exgirl.ui;

import android.os.Message;

import java.util.TimerTask;

final class RecentRefreshTimerTask extends TimerTask {
    private RecentActivity activity;

    RecentRefreshTimerTask(RecentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Message message = new Message();
        message.what = 513;
        activity.handler.sendMessage(message);
    }
}
