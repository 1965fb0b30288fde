/*
 * Forwards a view click to FavorActivity.syncFavorites for the activity it was built with; which
 * view was clicked does not matter.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

/**
 * 
 *         点击监听器.
 */
final class FavorClickListener implements View.OnClickListener {
    private FavorActivity activity;

    /**
     * 构造方法
     * @param aActivity 所在Activity
     */
    FavorClickListener(final FavorActivity aActivity) {
        this.activity = aActivity;
    }

    public final void onClick(final View v) {
        FavorActivity.syncFavorites(activity);
    }
}
