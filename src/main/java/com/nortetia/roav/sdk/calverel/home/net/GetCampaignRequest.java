/*
 * Holds the device identifiers for one campaign query. appType goes to BaseRequest and the other
 * four arguments go to package-private fields.
 */
package com.nortetia.roav.sdk.calverel.home.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class GetCampaignRequest extends BaseRequest {

    String device_type;
    String rom_version;
    String sn;
    String statistics_client_id;

    public GetCampaignRequest(String appType,String deviceType, String romVersion, String sn, String statistics_client_id) {
        super(appType);
        device_type=deviceType;
        rom_version=romVersion;
        this.sn=sn;
        this.statistics_client_id=statistics_client_id;
    }

    /**
     * Prints only sn and statistics_client_id, so device_type and rom_version are left out of the
     * output.
     */
    @Override
    public String toString() {
        return "GetCampaignRequest{" +
                "sn='" + sn + '\'' +
                ", statistics_client_id='" + statistics_client_id + '\'' +
                '}';
    }


}
