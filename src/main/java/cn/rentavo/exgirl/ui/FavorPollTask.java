/*
 * Timer task that, on each run from the timer's own thread, sends a message with code 513 to the
 * FavorActivity's handler, which then processes it on that handler's thread.
 */
package cn.rentavo.exgirl.ui;

import android.os.Message;

import java.util.TimerTask;

/**
 * 
 * 定时发送消息提示刷新消息
 */
final class FavorPollTask extends TimerTask {
    private final FavorActivity activity;

    /**
     * 构造方法
     * @param aActivity 所在Activity
     */
    FavorPollTask(final FavorActivity aActivity) {
        super();
        this.activity = aActivity;
    }

    public final void run() {
        final Message msg = new Message();
        msg.what = 513;
        activity.handler.sendMessage(msg);
    }
}
