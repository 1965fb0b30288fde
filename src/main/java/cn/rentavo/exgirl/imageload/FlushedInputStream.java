package cn.rentavo.exgirl.imageload;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream whose skip keeps going until the requested count is skipped or the
 * end of the stream is reached.
 */
final class FlushedInputStream extends FilterInputStream
{
    
    public FlushedInputStream(InputStream inputStream)
    {
        super(inputStream);
    }
    
    @Override
    public final long skip(long n) throws IOException
    {
        // Returns less than n only at end of stream; n of zero or less returns 0.
        long totalBytesSkipped = 0L;
        while (totalBytesSkipped < n)
        {
            long bytesSkipped = in.skip(n - totalBytesSkipped);
            // A zero skip does not tell a stall from end of stream; reading one byte does, and
            // still advances.
            if (bytesSkipped == 0L)
            {
                int b = read();
                if (b < 0)
                {
                    break; // we reached EOF
                } else
                {
                    bytesSkipped = 1; // we read one byte
                }
            }
            totalBytesSkipped += bytesSkipped;
        }
        return totalBytesSkipped;
    }
}
