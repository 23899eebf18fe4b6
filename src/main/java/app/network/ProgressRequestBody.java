/*
 * Wraps another RequestBody so that, as it is sent, each chunk written reports the cumulative
 * percentage to a ProgressListener. Length and type come from the wrapped body. writeTo slips a
 * counting ProgressSink between the wrapped body and OkHttp's sink. The listener is called without
 * a null check.
 */
package app.network;

import java.io.IOException;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.netnew.ProgressListener;

import app.util.NumberUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody
{
    static final String TAG = "ProgressRequestBody";
    protected RequestBody requestBody;
    protected ProgressListener progressListener;
    protected ProgressSink progressSink;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener)
    {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }


    @Override
    public long contentLength()
    {
        // If the wrapped body throws while measuring, -1 is returned, which the sink treats as an
        // unknown length.
        long contentLength = -1;
        try
        {
            contentLength = requestBody.contentLength();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return contentLength;
    }

    @Override
    public MediaType contentType()
    {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException
    {
        // A fresh sink on each writeTo restarts bytesWritten at zero if the body is written again.
        progressSink = new ProgressSink(sink);
        BufferedSink bufferedSink = Okio.buffer(progressSink);
        requestBody.writeTo(bufferedSink);
        // The flush pushes the remaining buffered bytes through ProgressSink before writeTo
        // returns, so the last progress report is sent.
        bufferedSink.flush();
    }

    protected final class ProgressSink extends ForwardingSink
    {
        private long bytesWritten = 0;

        public ProgressSink(Sink delegate)
        {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException
        {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            long totalLength = contentLength();

            // For example, 512 of 2048 bytes gives 25.0; with an unknown length, every report is
            // 0.
            float progress = totalLength == -1 ? 0f : (float) (100 * bytesWritten) / totalLength;
            progress = NumberUtils.roundToOneDecimal(progress);
            Logger.debug(TAG, "write progress="+progress);
            progressListener.onProgress(progress);
        }
    }
}
