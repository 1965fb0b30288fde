/*
 * When the popup window closes, clears the selected state of HotActivity's menu view, however the
 * popup was dismissed.
 */
package cn.rentavo.exgirl.ui;

import android.widget.PopupWindow;

final class HotPopupDismissListener implements PopupWindow.OnDismissListener {
    private HotActivity activity;

    HotPopupDismissListener(HotActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
        activity.menuView.setSelected(false);
    }
}
