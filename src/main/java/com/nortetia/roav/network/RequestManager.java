/*
 * Runs asynchronous OkHttp requests on one client built by a ClientFactory and tracks each request
 * under a random UUID in two concurrent maps, one for the Call and one for its RequestCallback.
 * Whichever of cancelRequest, onFailure and onResponse first removes the callback from mCallbacks
 * is the only path that notifies it, so each callback hears at most one outcome. closeAll cancels
 * every call and empties the connection pool of the shared client.
 */
package com.nortetia.roav.network;

import com.nortetia.roav.utils.CollectionUtils;
import com.nortetia.roav.utils.ui.UIKit;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class RequestManager {

    private OkHttpClient mClient;
    private Map<String, Call> mCurrentCalls = new ConcurrentHashMap();
    private Map<String, RequestCallback> mCallbacks = new ConcurrentHashMap();

    public RequestManager(ClientFactory factory) {
        this.mClient = factory.create(new OkHttpClient.Builder());
    }

    private void forceClose() {
        Dispatcher dispatcher = this.mClient.dispatcher();
        dispatcher.cancelAll();
        ConnectionPool connectionPool = this.mClient.connectionPool();
        connectionPool.evictAll();
    }

    public synchronized void cancelAllRequest() {
        CollectionUtils.forEach(this.mCallbacks.keySet(), requestId -> {
            this.cancelRequest(requestId);
        });
    }

    public synchronized void cancelRequest(String requestId) {
        // Ids not in mCurrentCalls are ignored, including requests whose response has already
        // arrived, because onResponse removes the call first.
        if (requestId != null && this.mCurrentCalls.containsKey(requestId)) {
            Call call = this.mCurrentCalls.remove(requestId);
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }

            RequestCallback callback = this.mCallbacks.remove(requestId);
            if (callback != null) {
                callback.onCancel();
            }
        }

    }

    /**
     * Cancelling through the dispatcher bypasses the maps, so these calls reach onFailure and
     * their callbacks get onError, not onCancel. When called on the UI thread, the work moves to a
     * new thread.
     */
    public synchronized void closeAll() {
        if (!UIKit.isInUIThread()) {
            this.forceClose();
        } else {
            (new Thread(() -> {
                this.forceClose();
            })).start();
        }

    }

    public synchronized String sendRequest(Request request, RequestCallback callback) {
        return this.sendRequest(null, request, callback);
    }

    public synchronized String sendRequest(ClientFactory factory, Request mRequest, RequestCallback callback) {
        OkHttpClient mClient;
        if (factory == null) {
            mClient = this.mClient;
        } else {
            // newBuilder shares the base client's dispatcher and connection pool, so closeAll also
            // reaches calls made with a custom factory.
            mClient = factory.create(this.mClient.newBuilder());
        }

        String requestId = UUID.randomUUID().toString();
        Call mCall = mClient.newCall(mRequest);
        this.mCurrentCalls.put(requestId, mCall);
        // ConcurrentHashMap rejects null values, so callback must not be null.
        this.mCallbacks.put(requestId, callback);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled through cancelRequest has had its onCancel already.
                if (mCallbacks.remove(requestId) != null) {
                    callback.onError(e);
                }
                mCurrentCalls.remove(requestId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mCurrentCalls.remove(requestId);
                if (mCallbacks.remove(requestId) != null) {
                    callback.onSuccess(response);
                } else {
                    response.close();
                }
            }
        });
        return requestId;
    }

}
