/*
 * Delivers loader results on the thread whose looper this handler was created on. Message 1 hands
 * a finished LoadRequest's url and bitmap to its callback. Message 2 unpacks a map holding a view,
 * a url and a bitmap, and shows the bitmap on that view.
 */
package cn.rentavo.exgirl.avatar;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.HashMap;

final class ResultHandler extends Handler
{
    
    private AvatarLoader owner;
    
    ResultHandler(AvatarLoader owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                if (msg != null)
                {
                    LoadRequest request = (LoadRequest) msg.obj;
                    ViewCallback cb = request.callback;
                    cb.onImageLoaded(request.url, request.bitmap);
                }
                break;
            case 2:
                if (msg != null)
                {
                    HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                    ImageView imageView = (ImageView) map.get("tag_imgview");
                    String url = (String) map.get("tag_string");
                    Bitmap bitmap = (Bitmap) map.get("tag_bitmap");
                    // A view whose tag now holds another url, such as a reused list row, is left
                    // unchanged, so a late result does not overwrite its newer image.
                    if (bitmap != null && imageView != null
                            && imageView.getTag().toString().equals(url))
                    {
                        imageView.setImageBitmap(bitmap);
                    }
                }
                break;
            default:
                break;
        }
        
    }
    
}
