/*
 * One shared instance keeps decoded bitmaps in an LruCache sized in bytes, and falls back to the
 * saved files. Every loader shown obtains it through getInstance, so a bitmap cached by one loader
 * is a hit for the others. showExitDialog is a separate static helper that does not touch the
 * cache.
 */
package cn.rentavo.exgirl.cache;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.custom.ui.UiHelper;
import cn.rentavo.exgirl.ui.LogoExitDialogListener;

/**
 * Bitmaps in memory by URL (an eighth of the heap), backed by the files the loaders save as
 * dir/key + md5(url) + ".dat".
 */
public final class BitmapCache {
    private static BitmapCache instance;
    /**
     * The limit is in bytes, matching sizeOf. For example, a 64 MB heap gives 8 MB, which holds
     * about 34 RGB_565 bitmaps of 400x300 at 240000 bytes each.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Synchronized, so two threads calling it first cannot create two caches.
     */
    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Memory only, with no file I/O; a null URL returns null.
     */
    public final Bitmap getBitmap(String url) {
        return url == null ? null : memory.get(url);
    }

    /** Memory first, then the saved file; a bitmap read from the file is kept in memory. */
    public final Bitmap getBitmap(String url, String dir, String key) {
        Bitmap bitmap = getBitmap(url);
        if (bitmap == null && url != null) {
            // Reads the file on the calling thread.
            bitmap = UiHelper.loadCachedBitmap(new File(dir, UiHelper.fileNameFor(key, url)).getPath());
            // putBitmap ignores null, so a missing or unreadable file stores nothing.
            putBitmap(url, bitmap);
        }
        return bitmap;
    }

    public final void putBitmap(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            memory.put(url, bitmap);
        }
    }

    /** Asks to exit; OK runs LogoExitDialogListener for the calling screen. */
    public static void showExitDialog(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        new AlertDialog.Builder(context)
                .setMessage(R.string.info_confirm_to_exit)
                .setTitle(R.string.tip)
                .setPositiveButton(R.string.confirm, new LogoExitDialogListener((Activity) context))
                .setNegativeButton(R.string.cancel, null).create().show();
    }
}
