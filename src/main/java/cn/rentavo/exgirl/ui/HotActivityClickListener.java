/*
 * Opens the HotActivity popup menu on any click; the clicked view is not consulted.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

final class HotActivityClickListener implements View.OnClickListener {
    private HotActivity activity;

    HotActivityClickListener(HotActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showPopupMenu();
    }
}
