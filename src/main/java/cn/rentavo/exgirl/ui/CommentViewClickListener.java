/*
 * Click listener that passes the clicked view itself to the comment activity's onPlatformClick.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

final class CommentViewClickListener implements View.OnClickListener {
    private CommentActivity activity;

    CommentViewClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onPlatformClick(view);
    }
}
