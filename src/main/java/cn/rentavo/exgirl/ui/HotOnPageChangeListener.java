/*
 * Pager listener whose only work happens on selection. Scroll progress and scroll state changes
 * are ignored, and the selected index is written to HotActivity.currentPage.
 */
package cn.rentavo.exgirl.ui;

import android.support.v4.view.ViewPager;

public class HotOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private HotActivity activity;

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Stores the selected page index on the activity.
        activity.currentPage = arg0;
    }
}
