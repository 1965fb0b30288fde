/*
 * Clears MoreActivity's cache directory off the UI thread, then posts message 3 to the activity's
 * handler.
 */
package cn.rentavo.exgirl.ui;

import android.os.Message;

import cn.rentavo.exgirl.util.FileUtils;

final class MoreCacheThread extends Thread {
    private MoreActivity activity;

    MoreCacheThread(MoreActivity activity) {
        this.activity = activity;
    }

    public void run() {
        long timestamp = System.currentTimeMillis();
        try {
            FileUtils.clearDirectory(activity.cachePath, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is the elapsed time in ms. A failed clear still reaches the message below, because
        // the exception is only printed.
        timestamp = System.currentTimeMillis() - timestamp;
        // Wait a moment when clearing finished quickly
        if (timestamp < 500) {
            try {
                // A clear that took 120 ms gives about 1120 ms before the message is posted; a
                // clear of 500 ms or more adds no wait.
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Message message = activity.handler.obtainMessage(3);
        activity.handler.sendMessage(message);
    }
}
