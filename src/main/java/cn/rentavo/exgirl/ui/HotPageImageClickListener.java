/*
 * Turns a tap on one of five thumbnails of HotActivity's current page into an absolute image
 * index, then opens DetailActivity with that index and the activity's period.
 */
package cn.rentavo.exgirl.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.rentavo.exgirl.R;

final class HotPageImageClickListener implements View.OnClickListener {
    private HotCustomPageAdapter adapter;

    HotPageImageClickListener(HotCustomPageAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        int index = 0;
        int pageIndex = adapter.activity.currentPage;
        Log.i("HotActivity", "ImgOnClickListener + index:" + index);
        // Each page holds five images, so index = slot + currentPage * 5; hot_img3 on page 2 gives
        // 2 + 10 = 12. A view with any other id keeps index 0.
        switch (v.getId()) {
            case R.id.hot_img1:
                index = 0 + pageIndex * 5;
                break;
            case R.id.hot_img2:
                index = 1 + pageIndex * 5;
                break;
            case R.id.hot_img3:
                index = 2 + pageIndex * 5;
                break;
            case R.id.hot_img4:
                index = 3 + pageIndex * 5;
                break;
            case R.id.hot_img5:
                index = 4 + pageIndex * 5;
                break;
        }
        Intent intent = new Intent(adapter.activity.context, DetailActivity.class);
        intent.putExtra("imgIndex", index);
        // imgType is whatever period value HotActivity holds at the moment of the click.
        intent.putExtra("imgType", adapter.activity.period);
        adapter.activity.startActivity(intent);
    }
}
