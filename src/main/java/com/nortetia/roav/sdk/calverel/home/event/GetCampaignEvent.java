/*
 * Asks for campaign data for one device and client; request() copies the four fields and the
 * inherited transaction into a GetCampaignRequest.
 */
package com.nortetia.roav.sdk.calverel.home.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.home.net.GetCampaignRequest;

public class GetCampaignEvent extends BaseEvent {

    String device_type;     //设备型号
    String rom_version;     //设备Rom版本号
    String sn;              //设备序列号
    String statistics_client_id;//客户端id


    /**
     * transaction is not set here, so request() sends the value BaseEvent holds or one assigned
     * later.
     */
    public GetCampaignEvent(String device_type, String rom_version, String sn, String statistics_client_id) {
        this.device_type = device_type;
        this.rom_version = rom_version;
        this.sn = sn;
        this.statistics_client_id = statistics_client_id;
    }

    public GetCampaignRequest request() {
        return new GetCampaignRequest(transaction, device_type, rom_version, sn, statistics_client_id);
    }

}
