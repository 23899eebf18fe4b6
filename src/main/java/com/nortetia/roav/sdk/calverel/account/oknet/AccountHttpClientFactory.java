/*
 * Builds the OkHttpClient used by AccountHttpEngine. create takes a builder handed in through the
 * ClientFactory interface, sets connect, read and write timeouts, sockets from CamSocketFactory
 * and a RedirectInterceptor, and builds it. get returns a new, stateless factory on each call.
 */
package com.nortetia.roav.sdk.calverel.account.oknet;

import com.nortetia.roav.network.ClientFactory;
import com.nortetia.roav.vpnservice.CamSocketFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Class : AccountHttpClientFactory.java
 * Description : 和云端交互的 AccountHttpEngine 的 FactoryClient
 * 此 http client 使用 VPN SocketFactory
 *
 */
public class AccountHttpClientFactory implements ClientFactory {
    
    /**
     * Shared by the connect, read and write timeouts set in create.
     */
    private static final int TIME_OUT_IN_SECONDS = 30;
    
    public static AccountHttpClientFactory get() {
        return new AccountHttpClientFactory();
    }
    
    @Override
    public OkHttpClient create(OkHttpClient.Builder okHttpBuilder) {
        return okHttpBuilder.connectTimeout(TIME_OUT_IN_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT_IN_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT_IN_SECONDS, TimeUnit.SECONDS)
            .socketFactory(new CamSocketFactory())
            .addInterceptor(new RedirectInterceptor())
            .build();
    }
}
