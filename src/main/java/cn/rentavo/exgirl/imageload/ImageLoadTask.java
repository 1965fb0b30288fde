/*
 * Loads one image through ThumbnailLoader off the main thread, then caches it and sets it on the
 * target view if that view still belongs to this task.
 */
package cn.rentavo.exgirl.imageload;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Image loader task
 */
final class ImageLoadTask extends AsyncTask<String, Integer, Bitmap>
{
    private ThumbnailLoader loader;
    String url;
    private WeakReference<ImageView> imageRef;
    
    public ImageLoadTask(ThumbnailLoader loader, ImageView image)
    {
        this.loader = loader;
        this.imageRef = new WeakReference<ImageView>(image);
    }
    
    @Override
    protected final Bitmap doInBackground(String... params)
    {
        if (isCancelled())
        {
            return null;
        }
        
        // The url is kept because onPostExecute needs it as the cache key.
        this.url = params[0];
        return loader.loadImage(url);
        
    }
    
    @Override
    protected final void onPostExecute(Bitmap result)
    {
        // A cancelled task discards its result, so neither the cache nor the view is touched.
        if (isCancelled())
        {
            result = null;
        }
        
        if (result != null)
        {
            loader.cache.putBitmap(url, result);
            
            if (imageRef != null)
            {
                ImageView imageView = imageRef.get();
                // The identity check drops the result when the view has since been given a newer
                // task.
                if (imageView != null && this == ThumbnailLoader.getImageTask(imageView))
                {
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(result);
                }
            }
        }
    }
}
