/*
 * Pager listener for the recent screen, built on SimpleViewPagerChangeListener. Selecting a page
 * records it on the activity before the base handling runs. A repeated swipe at the first page
 * shows the first-frame popup. At the last page it either shows the progress bar and asks
 * loadImages for another batch, or shows the last-frame popup, and the base last-page handling
 * runs in every case.
 */
package cn.rentavo.exgirl.ui;

import android.util.Log;
import android.view.View;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.custom.ui.SimpleViewPagerChangeListener;
import cn.rentavo.exgirl.custom.ui.UiHelper;

public class RecentSimpleOnPageChangeListener extends SimpleViewPagerChangeListener {
	
	private RecentActivity activity;
	
	/**
	 * The base listener is always built with 4. The pageSize argument is not passed on.
	 */
	public RecentSimpleOnPageChangeListener(RecentActivity activity, int pageSize) {
		super(4);
		this.activity = activity;
	}
	
	@Override
	protected final void onFirstPageRepeat() {
		this.activity.showPopup(0, R.string.ss_viewpage_first_frame);
		super.onFirstPageRepeat();
	}

	@Override
	protected final void onLastPageRepeat() {
		// Without network, the last-frame popup is shown instead of a request.
		if (UiHelper.isNetworkAvailable(activity.context)) {
			// The logged total is divided by 5 as a long, so it shows a page count rather than an
			// image count.
			Log.i("RecentActivity", "onOverScrollRight mCurrPage: " + activity.currentPage + "mTotalImageData: " + activity.totalImageCount / 5L + "mImageId:" + activity.imageId);
			
            // More batches remain while currentPage is below totalImageCount / 5 - 1 in whole
            // numbers. For example, 23 images give 4 pages, so pages 0 to 2 send requests and page
            // 3 shows the last-frame popup.
            if (activity.currentPage < activity.totalImageCount / 5L - 1L) {
                activity.progressBar.setVisibility(View.VISIBLE);
                
                activity.loadImages(activity.context, activity.handler, activity.clientId, activity.tagName, activity.sortType, activity.imageId, 0);
            } else {
            	activity.showPopup(0, R.string.ss_viewpage_last_frame);
            }
		} else {
			activity.showPopup(0, R.string.ss_viewpage_last_frame);
		}
		super.onLastPageRepeat();
	}
	
    @Override
	public void onPageSelected(int i) {
		// Keeps the activity's page index current for the over-scroll check.
		activity.currentPage = i;
		super.onPageSelected(i);
	}
}
