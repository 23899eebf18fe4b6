/*
 * OkHttp interceptor that replaces a request's body with a ProgressRequestBody, so that sending it
 * reports progress to the given listener. Requests without a body, or any request while
 * uploadEnabled is false, pass through unchanged.
 */
package app.network;

import java.io.IOException;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.netnew.ProgressListener;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UploadInterceptor implements Interceptor
{
    private static final String TAG = "UploadInterceptor";
    /**
     * Starts true, so wrapping happens until setUploadEnabled(false) is called.
     */
    private boolean uploadEnabled = true;
    private ProgressListener progressListener;

    public UploadInterceptor(ProgressListener progressListener)
    {
        this.progressListener = progressListener;
    }

    public void setUploadEnabled(boolean uploadEnabled)
    {
        this.uploadEnabled = uploadEnabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();
        Logger.debug(TAG, "isUploadRequest:" + uploadEnabled);
        if (request.body() == null || !uploadEnabled)
            return chain.proceed(request);
        // newBuilder keeps the URL, headers and method, and swaps only the body.
        Request newRequest = request.newBuilder()
            .method(request.method(), new ProgressRequestBody(request.body(), progressListener))
            .build();
        return chain.proceed(newRequest);
    }
}
