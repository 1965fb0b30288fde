/*
 * Touch listener that consumes every touch event by returning true, so the view's own touch
 * handling, clicks included, never runs.
 */
package cn.rentavo.exgirl.ui;

import android.view.MotionEvent;
import android.view.View;

final class CommentTouchBlockListener implements View.OnTouchListener {
    CommentTouchBlockListener(CommentActivity activity) {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
