/*
 * Puts an avatar URL's bitmap on an ImageView. displayImage tags the view with the URL and looks
 * in BitmapCache, first in memory and then in the saved file. A hit is handed to the handler as
 * message 2. A miss becomes a LoadRequest carrying a ViewCallback, and the loader thread drains
 * that queue. decodeBitmap downloads the bytes, saves them under the key's file name in the cache
 * dir and decodes them. The queue is shared between the calling thread and the loader thread, and
 * the thread object's monitor guards it.
 */
package cn.rentavo.exgirl.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.cache.BitmapCache;
import cn.rentavo.exgirl.custom.ui.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Decodes images on one background thread and delivers them through the handler.
 */
public class AvatarLoader
{
    /**
     * Package-private, like cache and queue, so that code in this package holding the loader can
     * reach them.
     */
    Handler handler;
    
    private Thread thread;
    
    BitmapCache cache;
    
    /**
     * Pending load requests. loadImage changes this list only while holding thread's monitor, and
     * every other user must take the same lock.
     */
    ArrayList<LoadRequest> queue;
    
    /**
     * Holds the directory that decodeBitmap saves downloaded bytes to, under
     * UiHelper.fileNameFor(key, url). BitmapCache reads the same file back on a memory miss.
     */
    private String cacheDir;
    
    private Context context;
    
    /**
     * Image loader class
     */
    public AvatarLoader(Context context)
    {
        // The handler binds to the calling thread's Looper, so construct this on a thread that has
        // one; results arrive there.
        handler = new ResultHandler(this);
        thread = new LoaderThread(this);
        this.context = context;
        cache = BitmapCache.getInstance();
        cacheDir = AppData.getInstance(context).getCacheDir();
        queue = new ArrayList<LoadRequest>();
        
        // Started last, since the thread reads the queue, cache and handler straight away.
        thread.start();
    }
    
    /**
     * Returns the value the Umeng helper gives for "UMageList".
     */
    public static int getAgeListCount(Context context)
    {
        int size = com.umeng.common.c.a(context).e("UMageList");
        
        return size;
    }
    
    public static int getGenderListCount(Context context)
    {
        int size = com.umeng.common.c.a(context).e("UMgenderList");
        
        return size;
    }
    
    /**
     * Blocks on the network on the caller's thread. The save is attempted before decoding, and
     * nothing is put in the memory cache here.
     */
    public final Bitmap decodeBitmap(String url, String key)
    {
        Bitmap b = null;
        // downloadBytes gives an empty array on failure, and the length check below turns that
        // into a null result.
        byte[] data = UiHelper.downloadBytes(url);
        String fileName = UiHelper.fileNameFor(key, url);
        UiHelper.saveImageData(data, cacheDir, fileName);
        
        // Empty data yields null.
        if (data.length != 0)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass fills only the size fields in the options; those are not read, and the
            // sample size below is fixed.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Size 2 halves each side, e.g. 800x600 becomes 400x300; RGB_565 at 2 bytes per pixel
            // makes that 240000 bytes.
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            // The second pass decodes the pixels, and returns null if the bytes are not an image.
            b = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        
        return b;
    }
    
    /**
     * Returns at once. The image is set later, either by the handler for a cache hit or through
     * the ViewCallback for a queued load.
     */
    public final void displayImage(ImageView imageView, String imageUrl,
            String key)
    {
        Log.i("LoadAvaterImgAsyn", "showImgAnsy + fileHead: " + key
                + " imageUrl: " + imageUrl);
        // A null or empty URL does nothing, leaving the view's tag and image as they were.
        if (imageUrl != null && !imageUrl.equals(""))
        {
            // The handler checks this tag before setting a cached bitmap, so only the latest URL
            // for the view wins.
            imageView.setTag(imageUrl);
            // A bitmap found in the file is also put in memory, so the next call for this URL is a
            // memory hit.
            Bitmap bitmap = cache.getBitmap(imageUrl, cacheDir, key);
            Log.i("LoadAvaterImgAsyn", "showImgAnsy +bitmap: " + bitmap);
            if (bitmap != null)
            {
                // direct use
                Message message = handler.obtainMessage(2);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("tag_imgview", imageView);
                map.put("tag_string", imageUrl);
                map.put("tag_bitmap", bitmap);
                message.obj = map;
                // Even a cache hit is set through the handler, after this call returns.
                handler.sendMessage(message);
                
            } else
            {
                // call load
                ViewCallback callback = new ViewCallback(this, imageView);
                loadImage(imageUrl, key, callback);
            }
        }
    }
    
    /**
     * Only queues a request and never loads on the calling thread. A null URL is ignored, though
     * displayImage has already filtered it out.
     */
    private void loadImage(String imgUrl, String key, ViewCallback viewCallback)
    {
        Log.i("LoadAvaterImgAsyn", "loadImage +imgUrl: " + imgUrl
                + " fileHead: " + key);
        if (imgUrl != null)
        {
            LoadRequest req = new LoadRequest(this);
            req.url = imgUrl;
            req.fileHead = key;
            req.callback = viewCallback;
            // A URL already queued is not queued again, so that later callback is dropped. The
            // queue is changed under the thread's monitor, which notify needs too; it wakes the
            // loader waiting on itself.
            synchronized (thread)
            {
                if (!queue.contains(req))
                {
                    queue.add(req);
                    thread.notify();
                }
            }
        }
    }
}
