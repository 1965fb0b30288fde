/*
 * Passes every message it receives to the static AccountActivity.handleMessage together with the
 * activity it was built with.
 */
package cn.rentavo.exgirl.ui;

import android.os.Handler;
import android.os.Message;

final class AccountMessageHandler extends Handler {
    private AccountActivity activity;

    AccountMessageHandler(AccountActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        AccountActivity.handleMessage(activity, msg);
    }
}
