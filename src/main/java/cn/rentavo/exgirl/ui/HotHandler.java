/*
 * Forwards every message this Handler receives to HotActivity.handleMessage, so the activity
 * decides what each message does.
 */
package cn.rentavo.exgirl.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * 处理器.
 */
final class HotHandler extends Handler {
    private HotActivity activity;

    /**
     * 构造方法
     * @param aActivity 所在Activity
     */
    HotHandler(final HotActivity aActivity) {
        this.activity = aActivity;
    }

    public final void handleMessage(final Message msg) {
        activity.handleMessage(msg);
    }
}
