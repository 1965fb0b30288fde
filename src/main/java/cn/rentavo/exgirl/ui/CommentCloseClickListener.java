/*
 * Finishes the owning CommentActivity on any click; the clicked view is not consulted.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

final class CommentCloseClickListener implements View.OnClickListener {
    private CommentActivity activity;

    CommentCloseClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
