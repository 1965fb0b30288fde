package cn.rentavo.exgirl.ui;

import android.view.animation.Animation;

import cn.rentavo.exgirl.custom.thread.PhoneInfoThread;
import cn.rentavo.exgirl.custom.thread.ReleasePageThread;
import cn.rentavo.exgirl.custom.ui.UiHelper;

final class LogoAnimationListener implements Animation.AnimationListener {
    private LogoActivity activity;

    LogoAnimationListener(LogoActivity activity) {
        this.activity = activity;
    }

    /**
     * Network work starts only once the logo animation has ended.
     */
    public void onAnimationEnd(Animation animation) {
        // With no network, code 256 shows the network error dialog and nothing is loaded.
        if (!UiHelper.isNetworkAvailable(activity.context)) {
            activity.handler.sendEmptyMessage(256);
            return;
        }
        // The list task runs only while shortcutCreated is false. City and phone are sent joined
        // by one space, so city "A" and phone "1" give "A 1".
        if (!activity.shortcutCreated) {
            PhoneInfoThread listTask = new PhoneInfoThread(
                    activity.context, activity.handler, activity.avatar,
                    activity.userId, activity.province, activity.nick,
                    new StringBuilder(String.valueOf(activity.city)).append(" ").append(activity.phone).toString(),
                    activity.token, activity.deviceId);
            listTask.start();
        }
        // The release check runs in every networked case, starting from lastTimestamp.
        ReleasePageThread releaseTask = new ReleasePageThread(
                activity.context, activity.handler,
                "", activity.lastTimestamp);
        releaseTask.start();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
