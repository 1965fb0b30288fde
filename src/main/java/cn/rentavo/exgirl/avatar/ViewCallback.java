/*
 * Pairs an AvatarLoader with the ImageView that one queued load is for. onImageLoaded is where the
 * loaded bitmap reaches the view.
 */
package cn.rentavo.exgirl.avatar;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets a loaded avatar on its view, only while the view's tag is still that URL.
 */
final class ViewCallback
{
    
    private AvatarLoader owner;
    
    private ImageView imageView;
    
    ViewCallback(AvatarLoader owner, ImageView imageView)
    {
        this.owner = owner;
        this.imageView = imageView;
    }
    
    /**
     * A null bitmap, or a view retagged to another URL since the request (such as a list row
     * reused for someone else), keeps its current image.
     */
    final void onImageLoaded(String url, Bitmap bitmap)
    {
        if (bitmap != null && imageView.getTag() != null
                && imageView.getTag().toString().equals(url))
        {
            imageView.setImageBitmap(bitmap);
        }
    }
}
