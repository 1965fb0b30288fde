/*
 * A drag-to-toggle switch drawn from three bitmaps: the left bitmap is the on background, the
 * right bitmap the off background, and a thumb slides over them. While tracking, onTouch records
 * the finger position in thumbX. On release or cancel it decides checked by which half of the
 * background the finger or thumbX is in, and calls the OnToggleListener only on a change. onDraw
 * picks the background and thumb position from thumbX, tracking, checked and the one-shot
 * animating flag.
 */
package cn.rentavo.exgirl.custom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.rentavo.exgirl.R;

public class SlipButton extends View implements View.OnTouchListener {

    private boolean checked = false;
    private boolean animating;
    private float downX;
    private Bitmap leftBitmap;// 开启状态背景
    /**
     * offRect is the thumb at the left end. onRect places it flush with the right edge of the off
     * background, so with a 100 px background and a 40 px thumb its left is 60.
     */
    private Rect offRect;
    private Rect onRect;
    private Bitmap rightBitmap;// 关闭状态背景
    private float thumbX;
    private boolean tracking = false;
    private Bitmap thumbBitmap;// 滑块
    private OnToggleListener toggleListener;
    /**
     * Guards the onToggle call, so without a listener touches still flip the state silently.
     */
    private boolean hasListener = false;

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        leftBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.split_left);
        rightBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.split_right);
        thumbBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.split);
        offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
        onRect = new Rect(rightBitmap.getWidth() - thumbBitmap.getWidth(), 0, rightBitmap.getWidth(), thumbBitmap.getHeight());

        // 触屏监听
        setOnTouchListener(this);
    }

    public final void setToggleListener(OnToggleListener toggleListener) {
        hasListener = true;
        this.toggleListener = toggleListener;
    }

    /**
     * Does not notify the listener. thumbX moves to the state's side, as a release there sets it, so
     * the background follows. Checking also sets animating, so the next draw snaps the thumb to the
     * on position.
     */
    public final void setChecked(boolean checked) {
        animating = checked;
        this.checked = checked;
        thumbX = checked ? leftBitmap.getWidth() - thumbBitmap.getWidth() / 2 : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        // The background follows thumbX, not checked: thumbX at or past half the on background's
        // width draws it, and anything lower draws the off background.
        if (thumbX < leftBitmap.getWidth() / 2) {
            canvas.drawBitmap(rightBitmap, matrix, paint);
        } else {
            canvas.drawBitmap(leftBitmap, matrix, paint);
        }
        float x = 0;
        if (tracking) {// 是否是在滑动状态,
            // While dragging, thumbX is the finger position, so the thumb is centred on it by
            // subtracting half its width; positions past either end pin it.
            if (thumbX >= leftBitmap.getWidth()) {// 是否划出指定范围,不能让滑块跑到头
                x = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
            } else if (thumbX < 0) {
                x = 0;
            } else {
                x = thumbX - thumbBitmap.getWidth() / 2;// 减去滑块1/2的长度
            }
        } else if (checked) {
            x = onRect.left;
            canvas.drawBitmap(leftBitmap, matrix, paint);
        } else {
            x = offRect.left;
        }
        // animating forces the on background and position for exactly one draw, then clears
        // itself.
        if (animating) {
            canvas.drawBitmap(leftBitmap, matrix, paint);
            x = onRect.left;
            animating = !animating;
        }
        // Final clamp to the range from 0 to background width minus thumb width; with 100 and 40,
        // a computed 70 is drawn at 60.
        if (x < 0) {
            x = 0;
        } else if (x > leftBitmap.getWidth() - thumbBitmap.getWidth()) {
            x = leftBitmap.getWidth() - thumbBitmap.getWidth();
        }
        canvas.drawBitmap(thumbBitmap, x, 0, paint);
    }

    /**
     * 触摸事件监听
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Touches that start outside the background's bounds return false, so the view does
            // not consume that gesture and gets no further events from it.
            if (event.getX() > leftBitmap.getWidth() || event.getY() > leftBitmap.getHeight()) {
                return false;
            }
            tracking = true;
            downX = event.getX();
            thumbX = downX;
            break;
        case MotionEvent.ACTION_MOVE:
            // 滑动中
            thumbX = event.getX();
            break;
        case MotionEvent.ACTION_UP: {
            tracking = false;
            boolean lastChecked = checked;
            // Release decides by the finger's x. At or beyond half the background width, the state
            // turns on and thumbX is parked at the on side. Otherwise thumbX shifts left by half a
            // thumb and the state becomes off.
            if (event.getX() >= (leftBitmap.getWidth() / 2)) { // 当前状态
                thumbX = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
                checked = true;
            } else {
                thumbX = thumbX - thumbBitmap.getWidth() / 2;
                checked = false;
            }
            if (hasListener && lastChecked != checked) {// 发生了改变
                toggleListener.onToggle(checked);
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL: {
            tracking = false;
            boolean lastChecked = checked;
            // Cancel decides from the last tracked thumbX instead of the event's x.
            if (thumbX >= (leftBitmap.getWidth() / 2)) {
                thumbX = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
                checked = true;
            } else {
                thumbX = thumbX - thumbBitmap.getWidth() / 2;
                checked = false;
            }
            if (hasListener && lastChecked != checked) {// 发生了改变
                toggleListener.onToggle(checked);
            }
            break;
        }
        default:
            break;
        }
        // 刷新
        invalidate();
        return true;
    }

}
