/*
 * Builds OkHttp calls from NetworkTask descriptions and runs them. Results go either to the task's
 * NetworkInterceptor or out as EventBus posts. createTask turns the url, the headers and a POST
 * body (Gson JSON or a multipart form) into a Call on a client from HttpClientCache. execute then
 * dispatches by task type: downloads run synchronously on a background executor and stream into
 * localPath, while Rest and Upload calls are enqueued with a ResponseCallback. Each completion
 * path calls removeTask for the transaction before notifying anyone, and an interceptor that
 * returns true suppresses the EventBus post.
 */
package app.network;

import com.arasthel.asyncjob.AsyncJob;
import com.google.gson.Gson;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.netnew.NetworkInterceptor;
import com.nortetia.roav.base.netnew.NetworkTask;
import com.nortetia.roav.base.netnew.ProgressListener;
import com.nortetia.roav.base.vo.BaseVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import app.event.CommandFailEvent;
import app.executor.ExecutorHelper;
import app.parse.ResponseParserFactory;
import app.util.FileUtils;
import app.util.NumberUtils;
import cache.TaskCache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * TaskCache is parameterised with OkHttp's Call as the task type, so the cache's clear,
 * cancelCall, createTask and execute hooks all operate on Calls.
 */
public class HttpCallExecutor extends TaskCache<Call>
{
    static final String TAG = "HttpCallExecutor";
    /**
     * Media type of every non-form POST body, which carries the Gson serialisation of
     * networkTask.request.
     */
    static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Media type of the file part in multipart uploads.
     */
    static final MediaType MULTIPART_TYPE = MediaType.parse("multipart/form-data");

    public HttpCallExecutor()
    {
    }

    @Override
    public void clear()
    {
        super.clear();
        // After the task cache is cleared, the cached OkHttp clients are dropped too.
        HttpClientCache.clearClients();
    }

    @Override
    public void cancelCall(Call call)
    {
        // A cancelled download is noticed by downloadFile on its next chunk, while an enqueued
        // call ends through ResponseCallback.onFailure with OkHttp's cancellation IOException.
        call.cancel();
    }

    @Override
    public <V extends BaseVo, X extends BaseResponse> Call createTask(NetworkTask<V, X> networkTask)
    {
        Request.Builder builder = new Request.Builder();
        builder.url(networkTask.url);

        Set<Map.Entry<String, String>> headers = networkTask.headers != null ? networkTask.headers.entrySet() : null;
        if (headers != null) {
            // The try wraps the whole loop, so one header that OkHttp rejects with
            // IllegalArgumentException is logged and every header after it is skipped. Entries
            // with a null key or value are skipped silently.
            try
            {
                for (Map.Entry<String, String> header : headers)
                {
                    if (header.getKey() != null && header.getValue() != null)
                    {
                        builder.addHeader(header.getKey(), header.getValue());
                    }
                }
            }
            catch (IllegalArgumentException iae)
            {
                Logger.warn(TAG, "add header error, " + iae.getMessage());
            }
        }


        if (networkTask.method == NetworkTask.Method.Post)
        {
            if (networkTask.postType == NetworkTask.PostType.FORM)
            {
                Logger.debug(TAG, "Network Request, url:" + networkTask.url + ", formHeader=" + networkTask.formHeaders);
                // A FORM post sends multipart parts built from formHeaders plus the file at
                // localPath; every other postType sends JSON.
                builder.post(buildMultipartBody(networkTask));
            }
            else
            {
                String requestJson = new Gson().toJson(networkTask.request);
                Logger.debug(TAG, "Network Request, url:" + networkTask.url + ", json=" + requestJson);
                RequestBody body = RequestBody.create(JSON_TYPE, requestJson);
                builder.post(body);
            }
        }

        // The client comes from HttpClientCache for this task, and the call is only created here;
        // nothing is sent until execute runs it.
        return HttpClientCache.getClient(networkTask).newCall(builder.build());
    }

    private RequestBody buildMultipartBody(NetworkTask networkTask)
    {
        // The file body is created from localPath before any form entry is looked at, so a form
        // post needs localPath set even though the file may be attached as an unnamed part.
        File file = new File(networkTask.localPath);
        RequestBody body = RequestBody.create(MULTIPART_TYPE, file);

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        boolean isContainsFile = false;
        Set<Map.Entry<String, String>> formHeaders = networkTask.formHeaders != null ? networkTask.formHeaders.entrySet() : null;
        if (formHeaders != null)
        {
            try
            {
                for (Map.Entry<String, String> header : formHeaders)
                {
                    if (header.getKey() != null && header.getValue() != null)
                    {
                        // The "file" key attaches the file, using the entry's value as the
                        // filename. For example, {token: "a", file: "x.jpg"} gives a plain token
                        // field plus a part named file with filename x.jpg.
                        if (header.getKey().equals("file"))
                        {
                            isContainsFile = true;
                            builder.addPart(MultipartBody.Part.createFormData(header.getKey(), header.getValue(), body));
                        }
                        else
                        {
                            builder.addPart(MultipartBody.Part.createFormData(header.getKey(), header.getValue()));
                        }
                    }
                }

            }
            catch (IllegalArgumentException iae)
            {
                Logger.warn(TAG, "add form header error, " + iae.getMessage());
            }
        }

        // When no "file" entry is present, the file body is still appended as a bare part without
        // a form-data name.
        if (!isContainsFile)
        {
            builder.addPart(body);
        }
        return builder.build();
    }

    @Override
    public <V extends BaseVo, X extends BaseResponse> void execute(final Call call, final NetworkTask<V, X> networkTask)
    {
        Logger.debug(TAG, "do NetworkCall, type=" + networkTask.type + ", threadCount=" + networkTask.threadCount + ", url=" + networkTask.url);
        // Download runs synchronously off the caller's thread; Rest and Upload are enqueued on
        // OkHttp's dispatcher. Other types fall through the switch and do nothing.
        switch (networkTask.type)
        {
            case Download:
                downloadInBackground(networkTask, call);
                break;

            case Rest:
            case Upload:
                call.enqueue(new ResponseCallback(networkTask.transaction, networkTask.type, networkTask.respType, networkTask.vo, networkTask.responseClass, networkTask.interceptor));
                break;
        }
    }

    private void downloadInBackground(final NetworkTask networkTask, final Call call)
    {
        // downloadFile runs on the executor chosen by networkTask.threadCount.
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob()
        {
            @Override
            public void doOnBackground()
            {
                downloadFile(networkTask.transaction, networkTask.localPath, networkTask.vo, networkTask.interceptor, networkTask.progressListener, call);
            }
        }, ExecutorHelper.getExecutor(networkTask.threadCount));
    }

    /**
     * Uses a blocking execute on the caller's thread and streams the body into localPath, then
     * sends exactly one outcome: the interceptor, a vo post, or a CommandFailEvent.
     */
    void downloadFile(final String transaction, final String localPath, final BaseVo vo, final NetworkInterceptor itc, ProgressListener progressListener, final Call call)
    {
        boolean isRet = false;
        long totalRead = 0;
        FileOutputStream out = null;
        InputStream is = null;
        String voClass = vo == null ? "" : vo.getClass().getName();
        // The do/while(false) lets the non-2xx case break straight to the shared cleanup and
        // notification code below.
        do
        {
            long totalLength;
            Response response;

            try
            {
                response = call.execute();
                // An HTTP error status is a failed download, not a file.
                if (!response.isSuccessful())
                {
                    response.close();
                    break;
                }
                // contentLength is -1 when the server gives no length, which is why progress is
                // reported only when totalLength > 0.
                totalLength = response.body().contentLength();

                byte[] buf = new byte[2048];
                // Opening the stream truncates any existing file at localPath.
                out = new FileOutputStream(localPath);
                is = response.body().byteStream();

                int len;
                float lastProgress = -1f;
                while ((len = is.read(buf)) != -1)
                {
                    // A cancel is checked once per 2048-byte chunk and exits with len not -1, so
                    // isRet stays false.
                    if(call.isCanceled())
                    {
                        break;
                    }
                    out.write(buf, 0, len);
                    totalRead += len;

                    // Progress is a percentage rounded to one decimal; for example, 1024 bytes
                    // read of 4096 gives 25.0. The listener is called only when this value
                    // changes.
                    float progress = NumberUtils.roundToOneDecimal((float) (totalRead * 100) / totalLength);

                    if (progressListener != null && totalLength > 0 && lastProgress != progress)
                    {
                        progressListener.onProgress(progress);
                        lastProgress = progress;
                    }
                }

                // only reaching the end of the stream counts as success, not a cancel
                isRet = len == -1;

            }
            catch (Exception e)
            {
                // Any exception leaves isRet false, so the partial file is deleted below.
                Logger.error(TAG, "download File(" + localPath + ") failed! isCancel=" + call.isCanceled(), e);
            }
            finally
            {
                try
                {
                    if (out != null)
                    {
                        out.close();
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    if (is != null)
                    {
                        is.close();
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        while (false);

        // Cancellation is read once here, so every later branch sees the same value.
        boolean isCancel = call.isCanceled();

        Logger.debug(TAG, "download File(" + localPath + ") , success=" + isRet + ", cancel=" + isCancel + ", bytesRead=" + totalRead
        + ", intercepter=" + itc);

        // The file is deleted on failure, on cancel, or when zero bytes were read, even if the
        // stream ended normally.
        if (!isRet || isCancel || totalRead == 0)
        {
            FileUtils.deletePath(localPath);
        }

        // The task is removed before anyone is notified, so listeners and subscribers no longer
        // find it in the cache.
        removeTask(transaction);

        // Success calls itc.onResponse with a null response; a true return stops the vo post, and
        // a null vo posts nothing.
        if (isRet && !isCancel)
        {
            if (itc != null)
            {
                if (itc.onResponse(vo, null))
                {
                    return;
                }
            }

            if (vo != null)
            {
                EventBus.getDefault().post(vo);
            }
        }
        else
        {
            // A cancel reports 10010 and every other failure reports 10001. Either code goes to
            // itc.onFailure first, and a true return suppresses the CommandFailEvent.
            int err = isCancel ? 10010 : 10001;

            if (itc != null)
            {
                if (itc.onFailure(err, ""))
                {
                    return;
                }
            }
            EventBus.getDefault().post(new CommandFailEvent(transaction, voClass, err, "Server Error", null));
        }
    }

    /**
     * Callback for enqueued Rest and Upload calls. It snapshots the task's fields when created and
     * maps each outcome to an interceptor call or an EventBus post. OkHttp runs its methods on a
     * dispatcher thread.
     */
    class ResponseCallback<V extends BaseVo, T extends BaseResponse> implements Callback
    {
        private String transactionId;
        private NetworkTask.NetType netType;
        private NetworkTask.RespType respType;
        private String voClassName;
        private V requestVo;
        private Class<T> responseClass;
        private NetworkInterceptor<V, T> responseListener;

        public ResponseCallback(String trans, NetworkTask.NetType type, NetworkTask.RespType respType, V vo, Class<T> responseClass, NetworkInterceptor<V, T> responseListener)
        {
            this.transactionId = trans;
            this.netType = type;
            this.respType = respType;
            this.requestVo = vo;
            // The vo class name is captured so that failure events can name the request type; a
            // null vo gives "".
            this.voClassName = vo == null ? "":vo.getClass().getName();
            this.responseClass = responseClass;
            this.responseListener = responseListener;
        }

        @Override
        public void onFailure(Call call, IOException ioException)
        {
            // Transport failures, including cancellation, report 10000 "Network Error" after the
            // task has been removed.
            Logger.debug(TAG, "onFailure, type=" + netType + ", ioException=" + ioException);
            removeTask(this.transactionId);
            if (this.responseListener != null) {
                if (this.responseListener.onFailure(10000, "Network Error")) {
                    return;
                }
            }
            EventBus.getDefault().post(new CommandFailEvent(this.transactionId, this.voClassName, 10000, "Network Error", null));
        }

        @Override
        public void onResponse(Call call, Response response)
        {
            removeTask(this.transactionId);
            Logger.debug(TAG, "onResponse, response=" + response + ", isSuccess=" + response.isSuccessful());

            // A non-2xx status is closed unread and reported as 10001 "Server Error".
            if (!response.isSuccessful())
            {
                response.close();
                if (this.responseListener != null) {
                    if (this.responseListener.onFailure(10001, "Server Error")) {
                        return;
                    }
                }
                EventBus.getDefault().post(new CommandFailEvent(this.transactionId, this.voClassName, 10001, "Server Error", null));
                return;

            }

            // Download and Upload bodies are not parsed; the listener gets the request vo with a
            // null response. Without a listener, nothing is posted.
            if (this.netType == NetworkTask.NetType.Download || this.netType == NetworkTask.NetType.Upload)
            {
                response.close();
                if (this.responseListener != null) {
                    this.responseListener.onResponse(this.requestVo, null);
                }
                return;
            }
            String resultDataString = null;
            try {
                // If reading fails, resultDataString stays null and is handed to the parser as is.
                resultDataString = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The parser comes from respType; a null result, such as from an unparsable body, is
            // reported as 10001 below.
            T resp = ResponseParserFactory.create(respType)
                    .parse(resultDataString, responseClass);
            Logger.debug(TAG, "onResponse, type=" + netType + ", resultText=" + resultDataString + ", resp=" + resp);

            if (resp == null)
            {
                if (this.responseListener != null)
                {
                    if (this.responseListener.onFailure(10001, "Server Error"))
                    {
                        return;
                    }
                }
                EventBus.getDefault().post(new CommandFailEvent(this.transactionId, this.voClassName, 10001, "Server Error", null));
                return;
            }

            // The transaction id is stamped onto the parsed response so subscribers can match it
            // to the request.
            resp.transaction = this.transactionId;
            // On success the listener gets first refusal. Otherwise the response is attached to
            // requestVo and the vo itself is posted; with a null requestVo, nothing is posted.
            if(resp.isSuccess())
            {
                if (responseListener != null)
                {
                    if (responseListener.onResponse(requestVo, resp))
                    {
                        return;
                    }
                }

                if (requestVo != null)
                {
                    requestVo.response = resp;
                    EventBus.getDefault().post(requestVo);
                }
            }
            else
            {
                // The server's own res_code and message are passed on, and the failure event also
                // carries the parsed response.
                if (responseListener != null)
                {
                    if (responseListener.onFailure(resp.res_code, resp.message))
                    {
                        return;
                    }
                }
                EventBus.getDefault().post(new CommandFailEvent(this.transactionId, this.voClassName, resp.res_code, resp.message, resp));
            }
        }
    }
}
