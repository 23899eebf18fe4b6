/*
 * Sends requests through a shared RequestManager on behalf of one owner, optionally with its own
 * ClientFactory, and keeps the ids of its unfinished requests in requestIds. Each RequestListener
 * is wrapped in a ResponseHandler, which forwards the outcome and removes its id once any of the
 * three callbacks runs.
 */
package com.nortetia.roav.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class RequestSender {

    private List<String> requestIds;
    private RequestManager requestManager;
    private ClientFactory clientFactory;

    public RequestSender(RequestManager requestManager) {
        this(requestManager, null);
    }

    public RequestSender(RequestManager requestManager, ClientFactory clientFactory) {
        this.requestManager = requestManager;
        this.clientFactory = clientFactory;
        this.requestIds = new CopyOnWriteArrayList();
    }

    /**
     * onCancel also removes the id when the manager cancels the request; removing an id that is
     * already gone does nothing.
     */
    public void cancel(String requestId) {
        this.requestIds.remove(requestId);
        this.requestManager.cancelRequest(requestId);
    }

    public String send(Request request, RequestListener listener) {
        RequestSender.ResponseHandler handler = new RequestSender.ResponseHandler(listener);
        String requestId = this.requestManager.sendRequest(this.clientFactory, request, handler);
        // The id is added before setRequestId, so a handler that has already finished removes an
        // id that is present; the reverse order could leave a stale entry.
        this.requestIds.add(requestId);
        // The handler learns its id only after sendRequest returns; setRequestId drops the id
        // when a callback has already run.
        handler.setRequestId(requestId);
        return requestId;
    }

    private class ResponseHandler implements RequestCallback {

        /**
         * Both fields are volatile because callbacks run on OkHttp threads while setRequestId runs
         * on the sender's thread. Each side writes its own field before reading the other's, so at
         * least one of them removes the id.
         */
        private volatile String requestId;
        private volatile boolean finished;
        private RequestListener listener;

        public ResponseHandler(RequestListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(Response response) {
            if (this.listener != null) {
                this.listener.onSuccess(response);
            }

            this.finished = true;
            if (this.requestId != null) {
                RequestSender.this.requestIds.remove(this.requestId);
            }

        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
            if (this.finished) {
                RequestSender.this.requestIds.remove(requestId);
            }
        }

        @Override
        public void onCancel() {
            if (this.listener != null) {
                this.listener.onCancel();
            }

            this.finished = true;
            if (this.requestId != null) {
                RequestSender.this.requestIds.remove(this.requestId);
            }
        }

        @Override
        public void onError(Exception e) {
            if (this.listener != null) {
                this.listener.onError(e);
            }

            this.finished = true;
            if (this.requestId != null) {
                RequestSender.this.requestIds.remove(this.requestId);
            }

        }

    }
}
