/*
 * Dialog button listener for the launch screen. Any button it is attached to, whatever its which
 * value, makes LogoActivity create the shortcut and then open the main screen.
 */
package cn.rentavo.exgirl.ui;

import android.content.DialogInterface;

final class ShortcutConfirmListener implements
        DialogInterface.OnClickListener {
    private LogoActivity activity;

    ShortcutConfirmListener(LogoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The shortcut broadcast and its flag come first, then the main screen opens.
        activity.createShortcut();
        activity.openMain();
    }
}
