/*
 * Empty default callbacks let subclasses override only the outcomes they handle; RequestSender
 * adapts this class to RequestCallback.
 */
package com.nortetia.roav.network;

import okhttp3.Response;

public abstract class RequestListener {

    public RequestListener() {
    }

    public void onSuccess(Response response) {
    }

    public void onError(Throwable e) {
    }

    public void onCancel() {
    }

}
