/*
 * Holds the campaign name and device identifiers for one review-page query. app_type is passed to
 * BaseRequest, and the other five arguments are stored unchanged in package-private fields.
 */
package com.nortetia.roav.sdk.calverel.home.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class GetReviewPageRequest extends BaseRequest {
    String campaign_name;
    String device_type;
    String rom_version;
    String sn;
    String statistics_client_id;

    public GetReviewPageRequest(String app_type, String campaign_name, String device_type, String rom_version, String sn, String statistics_client_id) {
        super(app_type);
        this.campaign_name = campaign_name;
        this.device_type = device_type;
        this.rom_version = rom_version;
        this.sn = sn;
        this.statistics_client_id = statistics_client_id;
    }
}
