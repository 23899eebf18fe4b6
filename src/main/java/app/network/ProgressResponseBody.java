/*
 * Wraps a ResponseBody so that reading it reports the cumulative download percentage to a
 * ProgressListener. Type and length come from the wrapped body. source() lazily builds a single
 * buffered source around a counting ForwardingSource. The listener is called without a null check
 * on every read.
 */
package app.network;

import java.io.IOException;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.netnew.ProgressListener;

import app.util.NumberUtils;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody
{
    public static final String TAG = ProgressResponseBody.class.getSimpleName();
    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener)
    {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType()
    {
        return responseBody.contentType();
    }

    @Override
    public long contentLength()
    {
        return responseBody.contentLength();
    }

    private Source wrapSource(Source source)
    {
        return new ForwardingSource(source)
        {
            // The counter lives in the wrapping source, and since source() caches that source, all
            // reads share one total.
            long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException
            {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalRead += bytesRead != -1 ? bytesRead : 0;
                // An unknown length (-1) reports 0, as in ProgressRequestBody.
                long totalLength = responseBody.contentLength();
                // For example, 300 bytes read of 1200 gives 25.0. The final read that returns -1
                // reports the last value again.
                float progress = totalLength == -1 ? 0f : NumberUtils.roundToOneDecimal((float) (totalRead * 100) / totalLength);
                Logger.debug(TAG, "upload progress="+progress);
                progressListener.onProgress(progress);
                return bytesRead;
            }
        };
    }

    @Override
    public BufferedSource source()
    {
        // Caching ensures repeated source() calls continue from the same position and count,
        // instead of wrapping the delegate twice.
        if (bufferedSource == null)
        {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }
}
