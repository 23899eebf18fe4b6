/*
 * Holds a token update plus the app, OS, phone and device details that go with it. requestTag goes
 * to BaseRequest, and the eleven other arguments go to package-private fields with no checks.
 */
package com.nortetia.roav.sdk.calverel.home.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class UpdateFcmTokenRequest extends BaseRequest {

    String app_type;
    String app_version;
    String device_type;
    String os_type;
    String os_version;
    String phone_model;
    String token;
    String origin_token;
    String rom_version;
    String sn;
    int is_push_authorized;

    /**
     * After phoneModel the order is romVersion, sn, token, origin_token. All of these are Strings,
     * so a swap compiles and goes unnoticed here.
     */
    public UpdateFcmTokenRequest(String requestTag, String appType, String appVersion, String deviceType, String osType, String osVersion, String phoneModel, String romVersion, String sn, String token, String origin_token, int is_push_authorized) {
        super(requestTag);
        app_type = appType;
        app_version = appVersion;
        device_type = deviceType;
        os_type = osType;
        os_version = osVersion;
        phone_model = phoneModel;
        rom_version = romVersion;
        this.sn = sn;
        this.token = token;
        this.origin_token = origin_token;
        this.is_push_authorized = is_push_authorized;
    }
}
