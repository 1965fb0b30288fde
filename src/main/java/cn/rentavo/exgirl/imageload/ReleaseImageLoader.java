/*
 * loadImage tags the view and sets a memory hit straight away. Otherwise it shows the default
 * image and runs the file and network lookup on a two-thread pool shared by all instances, then
 * posts the result to the main thread. displayImage only forwards to it. Bitmaps are decoded at
 * full size in the default config.
 */
package cn.rentavo.exgirl.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.cache.BitmapCache;
import cn.rentavo.exgirl.custom.ui.UiHelper;

/**
 * Recommended app icons and banners: the default image shows until the picture is loaded from
 * memory, the cache file or the network (saved to the cache dir).
 */
public class ReleaseImageLoader {
    private static final String KEY = "release_";
    private static final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final BitmapCache cache = BitmapCache.getInstance();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String cacheDir;

    public ReleaseImageLoader(Context context) {
        cacheDir = AppData.getInstance(context).getCacheDir();
    }

    public final void displayImage(String url, ImageView view, int defaultRes) {
        loadImage(url, view, defaultRes);
    }

    /**
     * Call on the main thread, since it sets the view's image directly.
     */
    public final void loadImage(final String url, final ImageView view, int defaultRes) {
        view.setTag(url);
        Bitmap bitmap = cache.getBitmap(url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        // Set before the background lookup, so a reused view never keeps an earlier picture while
        // it waits.
        view.setImageResource(defaultRes);
        // A null URL stops here with the default shown; the getBitmap(null) call above already
        // returned null.
        if (url == null) {
            return;
        }
        pool.execute(new Runnable() {
            public void run() {
                Bitmap bmp = cache.getBitmap(url, cacheDir, KEY);
                if (bmp == null) {
                    byte[] data = UiHelper.downloadBytes(url);
                    if (data.length != 0) {
                        UiHelper.saveImageData(data, cacheDir, UiHelper.fileNameFor(KEY, url));
                        // Full-size decode. It returns null for bytes that are not an image, and
                        // putBitmap ignores that null.
                        bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                        cache.putBitmap(url, bmp);
                    }
                }
                final Bitmap result = bmp;
                handler.post(new Runnable() {
                    public void run() {
                        // The tag check drops a result for a view that has since been given
                        // another URL. A failed load leaves the default image.
                        if (result != null && url.equals(view.getTag())) {
                            view.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }
}
