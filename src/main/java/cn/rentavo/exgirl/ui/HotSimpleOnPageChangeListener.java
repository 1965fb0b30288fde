/*
 * Pager listener for the hot screen, built on SimpleViewPagerChangeListener. Selecting a page
 * records its index on the activity before the base handling runs. A repeated swipe at either end
 * shows the first-frame or last-frame tip through showViewPagerTip. Nothing is fetched here, so
 * paging is limited to what the adapter already holds.
 */
package cn.rentavo.exgirl.ui;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.custom.ui.SimpleViewPagerChangeListener;

public class HotSimpleOnPageChangeListener extends
SimpleViewPagerChangeListener {

    private HotActivity activity;

    /**
     * count is the page count, images.size() / 5 at construction time.
     */
    public HotSimpleOnPageChangeListener(final HotActivity activity,
            final int count) {
        super(count);
        this.activity = activity;
    }

    @Override
    protected final void onFirstPageRepeat() {
        activity.showViewPagerTip(0, R.string.ss_viewpage_first_frame);
        super.onFirstPageRepeat();
    }

    @Override
    protected final void onLastPageRepeat() {
        activity.showViewPagerTip(0, R.string.ss_viewpage_last_frame);
        super.onFirstPageRepeat();
    }

    @Override
    public void onPageSelected(int arg0) {
        // The page index is recorded before the base listener handles the selection.
        activity.currentPage = arg0;
        super.onPageSelected(arg0);
    }
}
