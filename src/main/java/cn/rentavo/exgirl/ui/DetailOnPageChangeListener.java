/*
 * Keeps the detail screen in step with the pager: on each selection the activity's current index
 * is set first, the favorite icon is refreshed after it, and the new index is logged. Scroll
 * progress and scroll state changes are ignored.
 */
package cn.rentavo.exgirl.ui;

import android.support.v4.view.ViewPager;
import android.util.Log;

public class DetailOnPageChangeListener implements
		ViewPager.OnPageChangeListener {
	private DetailActivity activity;

	DetailOnPageChangeListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.activity.currentIndex = position;
		this.activity.updateFavorIcon();
		Log.i("DetailActivity",
				"onPageSelected + mImgCurrPage: " + activity.currentIndex);
	}
}
