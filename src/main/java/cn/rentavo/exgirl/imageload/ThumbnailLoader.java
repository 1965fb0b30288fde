/*
 * displayImage runs on the main thread for each view. The pending task is found through the view's
 * drawable, so a view reused for another URL cancels its old task, while a repeat of the same URL
 * is ignored. loadImage does a blocking download and decode on its calling thread. This class only
 * reads the cache.
 */
package cn.rentavo.exgirl.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.rentavo.exgirl.cache.BitmapCache;

/**
 * Thumbnails: a cached bitmap is set at once, otherwise an ImageLoadTask downloads it while an
 * AsyncDrawable holding the view's current placeholder ties the task to the view.
 */
public class ThumbnailLoader {
    /**
     * Only getBitmap is called on it here.
     */
    final BitmapCache cache = BitmapCache.getInstance();

    public ThumbnailLoader(Context context) {
    }

    public final void displayImage(String url, ImageView view) {
        Bitmap bitmap = cache.getBitmap(url);
        if (bitmap != null) {
            // Cancels any task still running for the view, so it cannot replace this bitmap later.
            recycle(view);
            view.setImageBitmap(bitmap);
            return;
        }
        ImageLoadTask old = getImageTask(view);
        if (old != null) {
            // The same URL is already loading for this view.
            if (url != null && url.equals(old.url)) {
                return;
            }
            // cancel(true) may interrupt a download already in progress.
            old.cancel(true);
        }
        Drawable current = view.getDrawable();
        // The bitmap the view already shows becomes the placeholder, so the view does not go blank
        // while loading. A drawable that is not a BitmapDrawable gives no placeholder.
        Bitmap placeholder = current instanceof BitmapDrawable ? ((BitmapDrawable) current).getBitmap() : null;
        ImageLoadTask task = new ImageLoadTask(this, view);
        task.url = url;
        // Set before execution, so getImageTask can find the task as soon as it starts.
        view.setImageDrawable(new AsyncDrawable(placeholder, task));
        // THREAD_POOL_EXECUTOR runs several thumbnails in parallel; plain execute on newer Android
        // runs tasks one after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /** Downloads and decodes on the calling thread; null on any failure. */
    final Bitmap loadImage(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 5 s to connect and 15 s to read. A timeout throws, and the catch returns
            // null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            // Any status but 200, e.g. 404 or 304, returns null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = new FlushedInputStream(connection.getInputStream());
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closed before the outer finally disconnects the connection.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Null for a null view, or for any drawable that is not an AsyncDrawable, meaning no task is
     * pending.
     */
    static ImageLoadTask getImageTask(ImageView view) {
        Drawable drawable = view == null ? null : view.getDrawable();
        return drawable instanceof AsyncDrawable ? ((AsyncDrawable) drawable).getTask() : null;
    }

    /** Cancels the view's pending task. */
    public static void recycle(ImageView view) {
        // A view showing a plain bitmap has no task, so nothing is cancelled.
        ImageLoadTask task = getImageTask(view);
        if (task != null) {
            task.cancel(true);
        }
    }
}
