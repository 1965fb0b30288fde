/*
 * Relays every message delivered to this Handler to FavorActivity.handleMessage, so the message
 * handling itself lives in the activity.
 */
package cn.rentavo.exgirl.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 
 *         收藏处理器
 */
final class FavorHandler extends Handler {
    private FavorActivity activity;

    /**
     * 构造方法
     * @param aActivity 所在Activity
     */
    FavorHandler(final FavorActivity aActivity) {
        this.activity = aActivity;
    }

    public final void handleMessage(final Message msg) {
        activity.handleMessage(msg);
    }
}
