/*
 * List footer built on LoadStateController whose retry action asks the comment activity to load
 * the next page of comments again.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

import cn.rentavo.exgirl.custom.ui.LoadStateController;

final class CommentFooterHolder extends LoadStateController {
    private CommentActivity activity;

    public CommentFooterHolder(CommentActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
    }

    @Override
    // cn.rentavo.exgirl.custom.ui.LoadStateController
    protected final void onRetry() {
        this.activity.loadMoreComments();
    }
}
