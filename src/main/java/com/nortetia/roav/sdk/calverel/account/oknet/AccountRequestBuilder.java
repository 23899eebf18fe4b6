/*
 * Builds OkHttp requests for account endpoints with identity headers already attached. The
 * constructor adds the app name, the default locale's language, an ip value and, when the stored
 * account holds one, the auth token. Callers then chain extendUrl, get, post or postJson and
 * doNotAuth, each returning this, before build.
 */
package com.nortetia.roav.sdk.calverel.account.oknet;

import android.text.TextUtils;

import app.camera.storage.CameraStorage;
import utils.IpUtils;

import com.google.gson.Gson;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.sdk.calverel.account.model.AccountModel;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Class : AccountRequestBuilder.java
 * Description : 构建和云端账号相关的 Http 请求.
 * <p>
 * 在请求头中添加用户身份相关的信息
 *
 */
public class AccountRequestBuilder extends Request.Builder {
    private static final Gson GSON = new Gson();
    
    
    public AccountRequestBuilder() {
        super();
        addIdentityHeaders();
    }
    
    /**
     * Parses the stored account JSON for its token; an empty stored string or an empty token adds
     * no token header, so the request goes out without one.
     */
    private void addAuthToken() {
        String accountStr = CameraStorage.getAccountInfo();
        String authToken = "";
        if (!TextUtils.isEmpty(accountStr)) {
            AccountModel accountModel = new Gson().fromJson(accountStr, AccountModel.class);
            authToken = accountModel.getAuth_token();
        }
        if (!TextUtils.isEmpty(authToken)) {
            addHeader("X-Application-Token", authToken);
        }
    }
    
    /**
     * addHeader appends, so calling this again after the constructor sends each identity header
     * twice.
     */
    public AccountRequestBuilder addIdentityHeaders() {
        IpUtils.getIpAddress(true);
        addHeader("X-Application-Name", "roav_cam_app");
        addHeader("X-Application-Language", Locale.getDefault().getLanguage());
        addHeader("ip", IpUtils.getIpAddress(true));
        addAuthToken();
        return this;
    }
    
    @Override
    public Request build() {
        return super.build();
    }
    
    /**
     * Removes the token header the constructor may have added; if none was added it changes
     * nothing.
     */
    public AccountRequestBuilder doNotAuth() {
        removeHeader("X-Application-Token");
        return this;
    }
    
    /**
     * Callers pass only a path. It is appended to the fixed base, and the value RoavCamConfig.url
     * returns for that string becomes the request URL.
     */
    public AccountRequestBuilder extendUrl(String url) {
        super.url(RoavCamConfig.url("https://cloud.example/" + url));
        return this;
    }
    
    /**
     * Serializes obj with the shared Gson and sends it as an application/json POST body.
     */
    public AccountRequestBuilder postJson(Object obj) {
        super.post(RequestBody.create(MediaType.parse("application/json"), GSON.toJson(obj)));
        return this;
    }
    
    public AccountRequestBuilder get() {
        super.get();
        return this;
    }
    
    public AccountRequestBuilder post(RequestBody body) {
        super.post(body);
        return this;
    }
}
