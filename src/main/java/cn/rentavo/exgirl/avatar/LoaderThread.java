package cn.rentavo.exgirl.avatar;

import android.os.Message;

/**
 * One worker takes requests oldest first and posts each result to the handler.
 */
final class LoaderThread extends Thread
{
    
    private AvatarLoader owner;
    
    LoaderThread(AvatarLoader owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void run()
    {
        while (true)
        {
            if (owner.queue.size() > 0)
            {
                LoadRequest imgReq;
                // The queue is changed only while holding this thread's monitor, as loadImage does.
                synchronized (this)
                {
                    imgReq = owner.queue.remove(0);
                }
                imgReq.bitmap = owner.decodeBitmap(imgReq.url, imgReq.fileHead);
                owner.cache.putBitmap(imgReq.url, imgReq.bitmap);
                if (owner.handler != null)
                {
                    Message msg = owner.handler.obtainMessage(1);
                    msg.obj = imgReq;
                    owner.handler.sendMessage(msg);
                }
            } else
            {
                // Waits on itself, the same object loadImage notifies after queueing. The queue is
                // checked again under the monitor, so a request queued since the check above is
                // not missed.
                synchronized (this)
                {
                    try
                    {
                        if (owner.queue.isEmpty())
                            this.wait();
                    } catch (InterruptedException e)
                    {
                        // An interrupt is only logged; the loop continues.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
