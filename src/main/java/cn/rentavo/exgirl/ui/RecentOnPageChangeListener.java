/*
 * Pager listener for the recent screen that asks RecentActivity for the next batch as the user
 * pages forward. Scroll callbacks are ignored. loadedPages holds the furthest page reached, so
 * returning to an earlier page never loads again.
 */
package cn.rentavo.exgirl.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

public class RecentOnPageChangeListener implements OnPageChangeListener {

	private RecentActivity activity;
	
    public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
    }

    public void onPageScrollStateChanged(final int arg0) {
    }

    /**
     * Records the page, then fetches only for a page beyond loadedPages, and only at positions 3,
     * 7, 11 and so on (position % 4 == 3).
     */
    public void onPageSelected(final int position) {
    	activity.currentPage = position;
    	
        // Example: going from page 3 back to 2 and then forward to 3 loads nothing the second
        // time, because 3 is not above loadedPages.
        if (activity.currentPage > activity.loadedPages) {
        	activity.loadedPages = activity.currentPage;
        	
        	// 获取更多
        	if (position % 4 == 3) {
                activity.progressBar.setVisibility(View.VISIBLE);
                
        		// 加载下一批图像
                activity.loadImages(activity.context, activity.handler, activity.clientId, activity.tagName, activity.sortType, activity.imageId, 0);
        	}
        }
    }
}
