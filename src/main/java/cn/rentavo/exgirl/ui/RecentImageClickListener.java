/*
 * Turns a tap on one of five thumbnails of RecentActivity's current page into an absolute image
 * index, then opens DetailActivity for a result with request code 105.
 */
package cn.rentavo.exgirl.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.rentavo.exgirl.R;

final class RecentImageClickListener implements View.OnClickListener {
    private RecentCustomPageAdapter adapter;

    RecentImageClickListener(RecentCustomPageAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        int index = 0;
        int pageIndex = adapter.activity.currentPage;
        Log.i("RecentActivity", "ImgOnClickListener + index:" + index);
        // index = slot + currentPage * 5, so hot_img5 on page 3 gives 4 + 15 = 19. An unknown id
        // leaves index at 0.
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
        // Unlike the hot screen, this passes the activity's imageId and a fixed imgType of 1.
        intent.putExtra("imgPullID", adapter.activity.imageId);
        intent.putExtra("imgType", 1);
        adapter.activity.startActivityForResult(intent, 105);
    }
}
