/*
 * Wraps an OauthActivity in a Runnable, so that hiding its progress can be handed to any code that
 * takes a Runnable and run later.
 */
package cn.rentavo.exgirl.ui;

final class OauthProgressHideRunnable implements Runnable {
    private OauthActivity activity;

    OauthProgressHideRunnable(OauthActivity activity) {
        this.activity = activity;
    }

    /**
     * When run, it only hides the sign-in page's progress indicator.
     */
    public void run() {
        activity.hideProgress();
    }
}
