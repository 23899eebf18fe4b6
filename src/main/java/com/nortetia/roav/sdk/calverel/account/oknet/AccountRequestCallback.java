/*
 * Turns RequestListener callbacks into account-level results delivered on the Android main thread.
 * The final onCancel, onError and onSuccess overrides sort the outcome into a transport failure, a
 * 2xx, a 4xx or any other status. They wrap it in an AccountResponse or a ResponseError and post
 * it through a main-looper Handler to the overloads subclasses override. Those three overloads
 * default to no-ops, so a subclass overrides only the outcomes it needs.
 */
package com.nortetia.roav.sdk.calverel.account.oknet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.network.RequestListener;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.vpnservice.VpnLogger;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.Response;

/**
 * Class : AccountRequestCallback.java
 * Description : 用于处理云端账号相关业务请求的 response
 *
 */
public abstract class AccountRequestCallback extends RequestListener {
    
    private static final String TAG = AccountRequestCallback.class.getSimpleName();
    
    private static final Gson GSON = new Gson();
    
    /**
     * Bound to the main looper, so each subclass callback runs on the UI thread whichever thread
     * the network layer reports from.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    
    private void runOnUIThread(Runnable r) {
        HANDLER.post(r);
    }
    
    /**
     * Final, so subclasses cannot skip the thread hop; it forwards a fixed message to
     * onCancel(String).
     */
    @Override
    public final void onCancel() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                onCancel("request cancelled");
            }
        });
    }
    
    @Override
    public final void onError(Throwable throwable) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                String errorMsg = throwable.getMessage();
                // Any throwable other than UnknownHostException maps to UNKNOW with its own
                // message. An unknown host maps to UNKOW_HOST with the localized network tip, or
                // an English fallback when that string resource is empty.
                int unknownError = NetworkErrorCode.UNKNOW;
                if (throwable instanceof UnknownHostException) {
                    unknownError = NetworkErrorCode.UNKOW_HOST;
                    Context myContext = BaseApplication.getContext();
                    errorMsg = TextUtils.isEmpty(myContext.getString(R.string.network_tip)) ?
                        "Please check your network" : BaseApplication.getContext().getString(R.string.network_tip);
                        
                }
                onError(new ResponseError(unknownError, ResponseError.CODE_REQUEST, errorMsg));
            }
        });
    }
    
    @Override
    public final void onSuccess(Response response) {
        // The base class sees the response before its body is consumed below.
        super.onSuccess(response);
        
        int code = response.code();
        final String body;
        try {
            // An OkHttp body can be read only once, so it is read into one string that every
            // branch below shares. A read failure reports CODE_IO with the HTTP status and
            // returns.
            body = response.body().string();
            
            VpnLogger.log(TAG, "request : " + response.request().toString());
            // The body may carry the auth token, so only its size is logged
            VpnLogger.log(TAG, response.request().tag() + " : " + body.length() + " chars");
            
        } catch (final IOException e) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onError(new ResponseError(response.code(), ResponseError.CODE_IO, e.getMessage()));
                }
            });
            return;
        }
        
        // For example, a 201 becomes an AccountResponse, a 404 is decoded as the server's error
        // JSON, and any other status, 3xx or 5xx, becomes CODE_SERVER_ERROR.
        if (code >= 200 && code < 300) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onSuccess(new AccountResponse(GSON, code, body));
                }
            });
        } else if (code >= 400 && code < 500) {
            ResponseError error = null;
            
            try {
                // Gson fills http_code, err_code and error from JSON keys of the same names.
                // Malformed JSON throws and is swallowed here, and an empty body makes Gson return
                // null; either way error stays null.
                error = GSON.fromJson(body, ResponseError.class);
            } catch (Exception e) {
            }
            
            // With no usable error body, CODE_PARSE is reported together with the real status
            // code.
            if (error == null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        onError(new ResponseError(code, ResponseError.CODE_PARSE, "unknown response format"));
                    }
                });
            } else {
                // The anonymous Runnable needs an effectively final variable, and error is
                // reassigned above.
                final ResponseError finalError = error;
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        onError(finalError);
                    }
                });
            }
        } else {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onError(new ResponseError(code, ResponseError.CODE_SERVER_ERROR, "server internal error"));
                }
            });
        }
    }
    
    public void onCancel(String msg) {
    }
    
    public void onError(ResponseError error) {
    }
    
    public void onSuccess(AccountResponse response) {
    }
}
