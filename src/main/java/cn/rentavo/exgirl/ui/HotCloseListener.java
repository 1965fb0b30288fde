/*
 * Dialog click listener that finishes the HotActivity for any button, as neither the dialog nor
 * the which argument is inspected.
 */
package cn.rentavo.exgirl.ui;

import android.content.DialogInterface;

/**
 * 
 * 关闭点击监听器
 */
final class HotCloseListener implements DialogInterface.OnClickListener {
    private HotActivity activity;

    /**
     * 构造方法
     * @param aActivity 所在Activity
     */
    HotCloseListener(final HotActivity aActivity) {
        this.activity = aActivity;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
