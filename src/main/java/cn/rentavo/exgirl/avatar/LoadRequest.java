/*
 * Carries one avatar load from the queue to its callback, along with the decoded bitmap.
 */
package cn.rentavo.exgirl.avatar;

import android.graphics.Bitmap;

final class LoadRequest
{
    
    String url;
    
    ViewCallback callback;
    
    String fileHead;
    
    Bitmap bitmap;
    
    LoadRequest(AvatarLoader owner)
    {}
    
    @Override
    public final boolean equals(Object obj)
    {
        LoadRequest request = (LoadRequest) obj;
        // Equality compares only the url.
        return request.url.equals(url);
    }
}
