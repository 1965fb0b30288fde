/*
 * Pager listener for the detail screen, built on SimpleViewPagerChangeListener and given the page
 * count at construction. A selection stores the index on the activity and refreshes the favorite
 * icon and the toolbar before the base class handles it. onFirstPageRepeat shows the first-image
 * tip. onLastPageRepeat starts an ImageSearchThread for more images when the network is up, more
 * images remain and imgType is 1, and otherwise shows the last-image tip.
 */
package cn.rentavo.exgirl.ui;

import android.util.Log;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.custom.thread.ImageSearchThread;
import cn.rentavo.exgirl.custom.ui.SimpleViewPagerChangeListener;
import cn.rentavo.exgirl.custom.ui.UiHelper;

public class DetailSimpleOnPageChangeListener extends SimpleViewPagerChangeListener {
    private DetailActivity activity;

    public DetailSimpleOnPageChangeListener(DetailActivity activity, int size) {
        super(size);
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int arg) {
        activity.currentIndex = arg;
        activity.updateFavorIcon();
        activity.updateToolbarVisibility();
        super.onPageSelected(arg);
    }

    @Override
    protected final void onFirstPageRepeat() {
        activity.showViewPagerTip(0, R.string.ss_viewpage_first_image);
        super.onFirstPageRepeat();
    }

    @Override
    protected final void onLastPageRepeat() {
        if (UiHelper.isNetworkAvailable(activity.context)) {
            Log.i("DetailActivity", "onOverScrollRight mImgCurrPage: "
                    + activity.currentIndex + " mMaxImg: " + activity.maxImgNum
                    + " mImageId: " + activity.pullId);
            // More images remain while currentIndex is below maxImgNum - 1. For example, with
            // maxImgNum 30, indices 0 to 28 go on to the fetch, and index 29 shows the last-image
            // tip.
            if (activity.currentIndex < activity.maxImgNum - 1) {
                // Only imgType 1 starts a search. Any other type does nothing here and shows no
                // tip.
                if (activity.imgType == 1) {
                    // The thread gets the activity's context, handler and query values, and
                    // DetailActivity.getPageIndex supplies the page to fetch.
                    ImageSearchThread thread = new ImageSearchThread(
                            activity.context, activity.handler,
                            activity.clientId, activity.keyword, activity.order, activity.pullId,
                            DetailActivity.getPageIndex(activity));
                    thread.start();
                }
            } else {
                activity.showViewPagerTip(0, R.string.ss_viewpage_last_image);
            }
        } else {
            activity.showViewPagerTip(0, R.string.ss_viewpage_last_image);
        }
        super.onFirstPageRepeat();
    }
}
