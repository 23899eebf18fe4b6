/*
 * Holds the identifiers for one app-push query. requestTag goes to BaseRequest, while appType,
 * deviceType, romVersion, sn and the client id are stored in package-private fields.
 */
package com.nortetia.roav.sdk.calverel.home.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class GetAppPushRequest extends BaseRequest{

    String app_type;
    String device_type;

    String rom_version;
    String sn;
    String statistics_client_id;
    public GetAppPushRequest(String requestTag, String appType, String deviceType, String romVersion, String sn, String statistics_client_id) {
        super(requestTag);
        app_type=appType;
        device_type=deviceType;
        rom_version= romVersion;
        this.sn=sn;
        this.statistics_client_id=statistics_client_id;
    }
}
