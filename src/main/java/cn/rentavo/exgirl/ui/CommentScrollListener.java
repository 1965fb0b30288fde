/*
 * Scroll listener that pages the comment list: when the last row is in view and the activity still
 * reports more comments and a positive total, it calls loadMoreComments.
 */
package cn.rentavo.exgirl.ui;

import android.widget.AbsListView;

final class CommentScrollListener implements AbsListView.OnScrollListener {
    private CommentActivity activity;

    CommentScrollListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once the end of the list is visible
        if (this.activity.hasMore && this.activity.totalCount > 0
                && totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Example: with 20 rows, first visible 14 and 6 visible, 14 + 6 = 20 reaches the total
            // and a load starts; a totalItemCount of 1 or less never loads.
            this.activity.loadMoreComments();
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
