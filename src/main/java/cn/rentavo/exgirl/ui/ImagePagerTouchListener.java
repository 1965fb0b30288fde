/*
 * Touch listener on each pager image that closes the activity's popup on any touch and returns
 * false, so the touch still reaches the image's click handling.
 */
package cn.rentavo.exgirl.ui;

import android.view.MotionEvent;
import android.view.View;

final class ImagePagerTouchListener implements View.OnTouchListener {
    private ImagePagerAdapter adapter;

    ImagePagerTouchListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.adapter.activity.dismissPopup();
        return false;
    }
}
