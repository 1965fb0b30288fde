package cn.rentavo.exgirl.ui;

import android.view.View;

import cn.rentavo.exgirl.R;

import com.umeng.a.a_2;

final class MoreMenuClickListener implements View.OnClickListener {
    private MoreActivity activity;

    MoreMenuClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Each item calls its activity action. Every item except update also logs an event with a
     * fixed key. Unknown ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback:
                MoreActivity.openFeedback(activity);
                a_2.a(activity.context, "feedback");
                break;
            case R.id.update:
                MoreActivity.checkUpdate(activity);
                break;
            case R.id.share:
                MoreActivity.shareApp(activity);
                a_2.a(activity.context, "comment_set");
                break;
            case R.id.setting_clear:
                activity.showClearCacheConfirm();
                a_2.a(activity.context, "clear");
                break;
        }
    }
}
