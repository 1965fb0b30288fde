/*
 * Dialog button listener that finishes the owning FavorActivity whatever button is pressed, since
 * the which argument is never checked.
 */
package cn.rentavo.exgirl.ui;

import android.content.DialogInterface;

/**
 * 
 * 收藏关闭监听器
 */
final class FavorCloseListener implements DialogInterface.OnClickListener {
    private FavorActivity activity;

    /**
     * 构造方法
     * @param aActivity 所在Activity
     */
    FavorCloseListener(final FavorActivity aActivity) {
        this.activity = aActivity;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
