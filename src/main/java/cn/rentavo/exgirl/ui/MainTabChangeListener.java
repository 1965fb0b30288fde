/*
 * Keeps the bottom radio buttons and MainActivity's TabHost in step. Each of the four buttons
 * switches to the tab with the matching tag and records a click event named after the button,
 * passing 3.
 */
package cn.rentavo.exgirl.ui;

import android.widget.RadioGroup;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.util.Analytics;

final class MainTabChangeListener implements RadioGroup.OnCheckedChangeListener {
    private MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_button0:
                activity.tabHost.setCurrentTabByTag("TabRecent");
                Analytics.trackClick(activity.context, "RecentButton", 3);
                break;
            case R.id.radio_button1:
                activity.tabHost.setCurrentTabByTag("TabHot");
                Analytics.trackClick(activity.context, "HotButton", 3);
                break;
            case R.id.radio_button2:
                activity.tabHost.setCurrentTabByTag("TabFavor");
                Analytics.trackClick(activity.context, "FavorButton", 3);
                break;
            case R.id.radio_button3:
                activity.tabHost.setCurrentTabByTag("TabMore");
                Analytics.trackClick(activity.context, "MoreButton", 3);
                break;
        }
        // Runs for every checked id, including ids that no case matches, so the tab icons are
        // refreshed even when no tab switch happened.
        activity.updateTabIcons(checkedId);
    }
}
