/*
 * Dispatches clicks on the More screen's menu rows by view id: feedback, update check, share, and
 * clear. Every row except update also records a MobclickAgent event. The clear row only calls
 * showClearCacheConfirm, so its event is logged at that call, before any clearing.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

import cn.rentavo.exgirl.R;

import com.umeng.analytics.MobclickAgent;

final class MoreMenuClickListener implements View.OnClickListener {
    private MoreActivity activity;

    MoreMenuClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback:
                MoreActivity.openFeedback(activity);
                MobclickAgent.onEvent(activity.context, "feedback");
                break;
            case R.id.update:
                MoreActivity.checkUpdate(activity);
                break;
            case R.id.share:
                MoreActivity.shareApp(activity);
                MobclickAgent.onEvent(activity.context, "comment_set");
                break;
            case R.id.setting_clear:
                activity.showClearCacheConfirm();
                MobclickAgent.onEvent(activity.context, "clear");
                break;
        }
    }
}
