/*
 * Builds a RequestManager whose client has the same 30-second timeouts and RedirectInterceptor as
 * the account client, but default sockets and an added HttpLoggingInterceptor. Unlike
 * AccountHttpEngine, create returns a new engine on each call, with its factory given as a lambda.
 */
package com.nortetia.roav.sdk.calverel.account.oknet;

import com.nortetia.roav.network.ClientFactory;
import com.nortetia.roav.network.RequestManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Class : CommonHttpEngine.java
 * Description : http 请求通道
 *
 */
public class CommonHttpEngine extends RequestManager {
    
    private static final int TIME_OUT_IN_SECONDS = 30;
    
    private CommonHttpEngine(ClientFactory factory) {
        super(factory);
    }
    
    
    public static CommonHttpEngine create() {
        return new CommonHttpEngine((okHttpBuilder) -> okHttpBuilder.connectTimeout(TIME_OUT_IN_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT_IN_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT_IN_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(new RedirectInterceptor())
            .addInterceptor(new HttpLoggingInterceptor())
            .build());
    }
}
