/*
 * Turns the OkHttpClient.Builder that RequestManager supplies into a configured client.
 */
package com.nortetia.roav.network;

import okhttp3.OkHttpClient;

public interface ClientFactory {

    OkHttpClient create(OkHttpClient.Builder builder);

}
