/*
 * Holds the campaign name, the two choice flags and the device identifiers for one campaign record
 * call. The constructor routes deviceType to BaseRequest and stores the rest, and toString lists
 * the five stored fields.
 */
package com.nortetia.roav.sdk.calverel.home.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class CampaignRecordRequest extends BaseRequest {
    String campaign_name;
    boolean is_jump_to_campaign;
    boolean not_ask_me_again;
    String sn;
    String statistics_client_id;

    /**
     * deviceType is the value handed to BaseRequest here, where sibling requests pass an app type
     * or request tag, and no field of this class keeps it.
     */
    public CampaignRecordRequest(String deviceType, String campaignName, boolean isJumpToCampaign, boolean notAskMeAgain,String sn,String statistics_client_id) {
        super(deviceType);
        this.campaign_name = campaignName;
        this.is_jump_to_campaign = isJumpToCampaign;
        this.not_ask_me_again = notAskMeAgain;
        this.sn=sn;
        this.statistics_client_id=statistics_client_id;
    }

    @Override
    public String toString() {
        return "CampaignRecordRequest{" +
                "campaign_name='" + campaign_name + '\'' +
                ", is_jump_to_campaign=" + is_jump_to_campaign +
                ", not_ask_me_again=" + not_ask_me_again +
                ", sn='" + sn + '\'' +
                ", statistics_client_id='" + statistics_client_id + '\'' +
                '}';
    }
}
