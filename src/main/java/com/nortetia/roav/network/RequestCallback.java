/*
 * RequestManager reports each request's outcome through at most one of these methods.
 */
package com.nortetia.roav.network;

import okhttp3.Response;

public interface RequestCallback {

    void onSuccess(Response response);

    void onError(Exception e);

    void onCancel();

}
