/*
 * When run, hides the notice on the FavorActivity it was built with by calling its hideNotify
 * method.
 */
package cn.rentavo.exgirl.ui;

/**
 * 
 *         加载消息提示Runnable
 */
final class FavorLoadRunnable implements Runnable {
    private FavorActivity activity;

    /**
     * 构造方法
     * @param aActivity 所在Activity
     */
    FavorLoadRunnable(final FavorActivity aActivity) {
        this.activity = aActivity;
    }

    public final void run() {
        activity.hideNotify();
    }
}
