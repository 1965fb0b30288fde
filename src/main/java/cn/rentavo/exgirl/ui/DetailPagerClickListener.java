/*
 * Click listener for the detail pager whose only effect is an info log line; the activity argument
 * is not kept.
 */
package cn.rentavo.exgirl.ui;

import android.util.Log;
import android.view.View;

final class DetailPagerClickListener implements View.OnClickListener {
    DetailPagerClickListener(DetailActivity activity) {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View arg0) {
     	Log.i("DetailActivity", "mPager.setOnClickListener ");
    }
}
