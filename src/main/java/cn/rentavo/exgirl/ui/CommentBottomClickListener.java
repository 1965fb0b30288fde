/*
 * Click listener that forwards any click to the comment activity's sendComment; the clicked view
 * is not examined.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

final class CommentBottomClickListener implements View.OnClickListener {
    private CommentActivity activity;

    CommentBottomClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.sendComment();
    }
}
