/*
 * Request body for an upgrade check: installed version code, serial number and a platform tag.
 */
package com.nortetia.roav.sdk.calverel.appupgrade.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class CheckAppUpgradeRequest extends BaseRequest {
    public int android_app_version;
    public String app_type;
    public String sn;

    public CheckAppUpgradeRequest(String transId, int android_app_version,String sn) {
        super(transId);
        this.android_app_version = android_app_version;
        // app_type is fixed here and cannot be set through the constructor.
        this.app_type = "android";
        this.sn = sn;
    }
}
