/*
 * Dialog button listener for the recent screen that keeps the activity and a version name given at
 * construction. Its onClick body is empty, so a click changes no state here.
 */
package cn.rentavo.exgirl.ui;

import android.content.DialogInterface;

final class RecentUpdateCancelListener implements DialogInterface.OnClickListener {
    private final String versionName;
    private RecentActivity activity;

    /**
     * The version name is fixed when the dialog is built, so every click sees the same value.
     */
    RecentUpdateCancelListener(RecentActivity activity, String versionName) {
        this.activity = activity;
        this.versionName = versionName;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
