/*
 * Postpones the shortcut prompt by 30 days, stores the new time, and opens the main screen.
 */
package cn.rentavo.exgirl.ui;

import android.content.DialogInterface;

import cn.rentavo.exgirl.util.ConfigStore;

final class LogoShortcutDialogListener implements
        DialogInterface.OnClickListener {
    private LogoActivity activity;

    LogoShortcutDialogListener(LogoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        long promptDay = 86400;
        long promptPeriod = 30 * promptDay;
        // Time is kept in seconds: 30 * 86400 = 2,592,000 seconds is added to the current epoch
        // second, and the same value is saved under shortcut_timestamp.
        activity.shortcutPromptTime = System.currentTimeMillis() / 1000 + promptPeriod;
        ConfigStore.getInstance(activity.context)
                .putLong("shortcut_timestamp", activity.shortcutPromptTime);
        activity.openMain();
    }
}
