/*
 * Click listener that forwards any click to the comment activity's showInputDialog, whichever view
 * was tapped.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

final class CommentActionClickListener implements View.OnClickListener {
    private CommentActivity activity;

    CommentActionClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showInputDialog();
    }
}
