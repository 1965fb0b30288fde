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
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	@Override
	public void onPageSelected(int position) {
		this.activity.currentIndex = position;
		this.activity.updateFavorIcon();
		Log.i("DetailActivity",
				"onPageSelected + mImgCurrPage: " + activity.currentIndex);
	}
}
