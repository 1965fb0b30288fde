/*
 * display tags the view with the URL, records the pending load in a shared weak map and runs the
 * lookup on a three-thread pool. The result comes back on the main thread through show. recycle
 * cancels the earlier load and clears the tag, so a late result is ignored. The tag is the real
 * guard; the map exists so a load can be cancelled.
 */
package cn.rentavo.exgirl.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.cache.BitmapCache;
import cn.rentavo.exgirl.custom.ui.UiHelper;

/**
 * Loads the detail pictures on background threads: memory, then the cache file, then the network
 * (saved to the cache dir). The progress bar shows until the load ends; the bitmap is set only
 * while the view's tag is still its URL.
 */
public class DetailImageLoader {
    private static final String KEY = "detail_";
    /**
     * Static, so all instances share these three workers and the map below; at most three loads
     * run at once.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(3);
    /**
     * WeakHashMap is not synchronized, so every access takes the map's lock. Weak keys let a
     * discarded view drop out even if recycle is never called.
     */
    private static final Map<ImageView, Future<?>> loads = new WeakHashMap<ImageView, Future<?>>();
    public final BitmapCache memoryCache = BitmapCache.getInstance();
    /**
     * A main-thread handler, so show touches the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String cacheDir;

    public DetailImageLoader(Context context) {
        cacheDir = AppData.getInstance(context).getCacheDir();
    }

    /**
     * Call on the main thread, since it changes the view and the progress bar directly.
     */
    public final void display(final String url, final ImageView image, final TextView text,
            final ProgressBar progress, final int width, final int height) {
        // Cancels any earlier load for this view first, so a reused view never receives the old
        // picture.
        recycle(image);
        image.setTag(url);
        Bitmap bitmap = memoryCache.getBitmap(url);
        if (bitmap != null) {
            // On a memory hit show runs at once, and the tag set above makes its check pass.
            show(url, image, text, progress, bitmap);
            return;
        }
        progress.setVisibility(View.VISIBLE);
        Future<?> load = pool.submit(new Runnable() {
            public void run() {
                // The file lookup runs here, off the main thread.
                Bitmap bmp = memoryCache.getBitmap(url, cacheDir, KEY);
                if (bmp == null) {
                    byte[] data = UiHelper.downloadBytes(url);
                    if (data.length != 0) {
                        UiHelper.saveImageData(data, cacheDir, UiHelper.fileNameFor(KEY, url));
                        // Decoded to fit width and height. decode returns null for bytes that are
                        // not an image, and putBitmap then stores nothing.
                        bmp = decode(data, width, height);
                        memoryCache.putBitmap(url, bmp);
                    }
                }
                final Bitmap result = bmp;
                handler.post(new Runnable() {
                    public void run() {
                        show(url, image, text, progress, result);
                    }
                });
            }
        });
        // Keyed by view, so recycle and show can find the future again.
        synchronized (loads) {
            loads.put(image, load);
        }
    }

    /** Drops the view's pending load, so nothing is set on it later. */
    public static void recycle(ImageView view) {
        Future<?> load;
        synchronized (loads) {
            load = loads.remove(view);
        }
        if (load != null) {
            // cancel(true) interrupts a running load. A load that has already posted its result
            // still reaches show, where the cleared tag stops it.
            load.cancel(true);
        }
        view.setTag(null);
    }

    private static void show(String url, ImageView image, TextView text, ProgressBar progress, Bitmap bitmap) {
        // Returns without touching the views when the URL is null or the view has been retagged;
        // the newer load's show handles the progress bar.
        if (url == null || !url.equals(image.getTag())) {
            return;
        }
        synchronized (loads) {
            loads.remove(image);
        }
        progress.setVisibility(View.GONE);
        // A failed load hides the progress bar but keeps whatever image the view had.
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
    }

    /** Halves the picture while both sides stay at least the given size; RGB_565 like the other loaders. */
    private static Bitmap decode(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // For example, 1600x1200 for 400x300: 800>=400 and 600>=300 give 2, then 400>=400 and
        // 300>=300 give 4, then 200<400 stops, so the picture decodes at 400x300. A width or
        // height of 0 or less keeps the sample at 1.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
