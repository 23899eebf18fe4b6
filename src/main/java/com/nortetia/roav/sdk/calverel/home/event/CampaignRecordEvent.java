/*
 * Records a user's answer to a campaign prompt, tagged with device serial and client id; request()
 * turns it, with the inherited transaction, into a CampaignRecordRequest.
 */
package com.nortetia.roav.sdk.calverel.home.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.home.net.CampaignRecordRequest;

public class CampaignRecordEvent extends BaseEvent {

    String campaign_name;//campaign名称
    boolean is_jump_to_campaign;//是否跳转campaign页
    boolean not_ask_me_again;//是否不再提示
    String sn;//序列号
    String statistics_client_id;//客户端id


    /**
     * transaction is not a parameter, so request() sends the value BaseEvent holds or one assigned
     * after construction.
     */
    public CampaignRecordEvent(String campaign_name, boolean is_jump_to_campaign, boolean not_ask_me_again, String sn, String statistics_client_id) {
        this.campaign_name = campaign_name;
        this.is_jump_to_campaign = is_jump_to_campaign;
        this.not_ask_me_again = not_ask_me_again;
        this.sn = sn;
        this.statistics_client_id = statistics_client_id;
    }

    public CampaignRecordRequest request() {
        return new CampaignRecordRequest(transaction, campaign_name, is_jump_to_campaign, not_ask_me_again, sn, statistics_client_id);
    }

}
