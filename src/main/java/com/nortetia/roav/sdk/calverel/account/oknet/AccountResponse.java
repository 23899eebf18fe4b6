/*
 * Carries the status code and already-read body of a 2xx account response, plus the Gson used to
 * decode it. getIgnoreOutside decodes only the top-level "data" member into the requested type,
 * and getOrigin decodes the whole body.
 */
package com.nortetia.roav.sdk.calverel.account.oknet;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Class : AccountResponse.java
 * Description : 封装处理和云端账号相关的请求返回信息
 *
 */
public class AccountResponse {
    private int code;
    private String body;
    private Gson gson;
    
    public AccountResponse(Gson gson, int code, String body) {
        this.gson = gson;
        this.code = code;
        this.body = body;
    }
    
    public int code() {
        return code;
    }
    
    /**
     * Returns null rather than throwing when the body is not a JSON object, has no "data" key, or
     * data won't map to cls. For example, {"code":0,"data":{"id":1}} decodes {"id":1}.
     */
    public <T> T getIgnoreOutside(Class<T> cls) {
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = null;
        try {
            jsonElement = parser.parse(body);
            if (jsonElement == null || jsonElement.getAsJsonObject() == null) {
                return null;
            }
            JsonElement jsonObject = jsonElement.getAsJsonObject().get("data");
            if (jsonObject == null) {
                return null;
            }
            return gson.fromJson(jsonObject.toString(), cls);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Unlike getIgnoreOutside, Gson parse errors reach the caller here.
     */
    public <T> T getOrigin(Class<T> cls) {
        return gson.fromJson(body, cls);
    }
    
    @Override
    public String toString() {
        return "body: " + body;
    }
}
