/*
 * Maps the two period buttons to HotActivity.setPeriod: the week button passes 2 and the month
 * button 3. Clicks on any other view change nothing.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

import cn.rentavo.exgirl.R;

final class HotPeriodClickListener implements View.OnClickListener {
    private HotActivity activity;

    HotPeriodClickListener(HotActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hot_week:
                activity.setPeriod(2);
                break;
            case R.id.hot_month:
                activity.setPeriod(3);
                break;
        }
    }
}
