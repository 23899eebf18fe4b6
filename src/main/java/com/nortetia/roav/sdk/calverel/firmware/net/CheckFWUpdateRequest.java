/*
 * Request with the endpoint URL handed to BaseRequest and five public fields copied straight from
 * constructor arguments: app name and version, current version name, roavcam_sn and device type.
 */
package com.nortetia.roav.sdk.calverel.firmware.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class CheckFWUpdateRequest extends BaseRequest {
    public String app_name;
    public String current_version_name;
    public String roavcam_sn;
    public int app_version;
    public String device_type;

    /**
     * @param url                    接口地址
     */
    public CheckFWUpdateRequest(String url, String app_name, String current_version_name, String roavcam_sn, int app_version, String device_type) {
        super(url);
        this.app_name = app_name;
        this.current_version_name = current_version_name;
        this.roavcam_sn = roavcam_sn;
        this.app_version = app_version;
        this.device_type = device_type;
    }
}
