/*
 * Holds one like-or-not answer plus app, device and ROM identifiers. requestTag goes to
 * BaseRequest and every other argument goes to a field.
 */
package com.nortetia.roav.sdk.calverel.home.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class PushAppIsLikeRequest extends BaseRequest {
    String app_type;
    String device_type;
    String rom_version;
    boolean like_or_not;
    String sn;
    String statistics_client_id;

    /**
     * rom_version is the last parameter, and is_like lands in like_or_not.
     */
    public PushAppIsLikeRequest(String requestTag, String appType, String deviceType, boolean is_like, String sn, String statistics_client_id, String rom_version) {
        super(requestTag);
        app_type = appType;
        device_type = deviceType;
        this.rom_version = rom_version;
        this.sn = sn;
        this.statistics_client_id = statistics_client_id;
        like_or_not = is_like;
    }
}
