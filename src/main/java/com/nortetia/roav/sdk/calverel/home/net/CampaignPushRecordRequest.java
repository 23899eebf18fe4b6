/*
 * Holds the values for one campaign-push record call. The constructor passes requestTag to
 * BaseRequest and stores the other nine arguments, including its own app_type copy, in
 * package-private fields with no further logic.
 */
package com.nortetia.roav.sdk.calverel.home.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class CampaignPushRecordRequest extends BaseRequest {
    String app_type;
    String campaign_name;
    int campaign_stay_duration;
    boolean is_jump_to_campaign;
    String device_type;

    String rom_version;
    String sn;
    String statistics_client_id;
    String jump_method;

    /**
     * Parameter order differs from field order: device_type comes after campaign_stay_duration,
     * and rom_version comes after statistics_client_id. Most parameters are Strings, so callers
     * must match positions exactly.
     */
    public CampaignPushRecordRequest(String requestTag, String app_type, String campaign_name, int campaign_stay_duration,
                                     String device_type, boolean is_jump_to_campaign,
                                     String sn, String statistics_client_id, String rom_version, String jump_method) {
        super(requestTag);
        this.app_type = app_type;
        this.device_type = device_type;
        this.rom_version = rom_version;
        this.sn = sn;
        this.statistics_client_id = statistics_client_id;

        this.campaign_name = campaign_name;
        this.campaign_stay_duration = campaign_stay_duration;
        this.is_jump_to_campaign = is_jump_to_campaign;
        this.jump_method = jump_method;
    }
}
