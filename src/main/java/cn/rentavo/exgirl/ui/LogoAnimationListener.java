/*
 * Starts the splash screen's network work once the logo animation ends. With no network it posts
 * message 256 to LogoActivity's handler and starts nothing. Otherwise it may start PhoneInfoThread
 * and always starts ReleasePageThread, and both are given the activity's handler so that their
 * results arrive on it.
 */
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

    public void onAnimationEnd(Animation animation) {
        // Returning here means neither worker thread starts; the posted message is the only
        // outcome.
        if (!UiHelper.isNetworkAvailable(activity.context)) {
            activity.handler.sendEmptyMessage(256);
            return;
        }
        // The list task runs only while userLoggedIn is false. Brand and model are sent joined
        // by one space, so brand "A" and model "1" give "A 1".
        if (!activity.userLoggedIn) {
            PhoneInfoThread listTask = new PhoneInfoThread(
                    activity.context, activity.handler, activity.imsi,
                    activity.imei, activity.osVersion, activity.resolution,
                    activity.brand + " " + activity.model,
                    activity.carrier, activity.channel);
            listTask.start();
        }
        // Runs whether or not the list task started, and receives an empty string plus the
        // activity's lastTimestamp.
        ReleasePageThread releaseTask = new ReleasePageThread(
                activity.context, activity.handler,
                "", activity.lastTimestamp);
        releaseTask.start();
    }

    /**
     * Repeat and start need no action; only the end of the animation triggers work.
     */
    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
