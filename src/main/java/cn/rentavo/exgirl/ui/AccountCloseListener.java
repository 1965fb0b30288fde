/*
 * Closes the account screen on a click, first handing RESULT_OK and an empty, non-null Intent back
 * to the activity that started it.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 
 *         帐户关闭点击监听器
 */
final class AccountCloseListener implements View.OnClickListener {
    private AccountActivity activity;

    /**
     * 构造方法
     * @param aActivity 所在Activity
     */
    AccountCloseListener(final AccountActivity aActivity) {
        this.activity = aActivity;
    }

    public final void onClick(final View v) {
        // The result is set before finish so the starting activity still receives it.
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
