/*
 * Bitmap drawable that also keeps a weak link to the ImageLoadTask filling its view, so getTask
 * returns null once that task has been collected.
 */
package cn.rentavo.exgirl.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends BitmapDrawable
{
    
    private final WeakReference<ImageLoadTask> taskRef;
    
    public AsyncDrawable(Bitmap bitmap, ImageLoadTask task)
    {
        super(bitmap);
        taskRef = new WeakReference<ImageLoadTask>(task);
    }
    
    public final ImageLoadTask getTask()
    {
        return taskRef.get();
    }
    
}
