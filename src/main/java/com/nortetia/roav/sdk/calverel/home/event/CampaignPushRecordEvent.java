/*
 * Records how a user handled a pushed campaign, for example whether they opened it, how long they
 * stayed, and how they jumped there, together with app, device, ROM and client ids. request()
 * copies every field and the transaction into a CampaignPushRecordRequest.
 */
package com.nortetia.roav.sdk.calverel.home.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.home.net.CampaignPushRecordRequest;

/**
 * 总推送记录事件
 */

public class CampaignPushRecordEvent extends BaseEvent {
    String app_type;             //app类型
    String device_type;          //设备型号
    String sn;                   //序列号
    String rom_version;          //rom版本号
    String statistics_client_id; //客户端id
    boolean is_jump_to_campaign; //是否跳转campaign页（true为跳转）
    String campaign_name;             //活动名称
    int campaign_stay_duration; //停留时间
    String jump_method;

    /**
     * The parameters are in a different order from the field declarations, with campaign_name and
     * stay duration coming early and rom_version and jump_method last. request() passes values in
     * the same order as this constructor, so any change here must be matched there.
     */
    public CampaignPushRecordEvent(String transaction, String app_type, String campaign_name, int campaign_stay_duration, String device_type, boolean is_jump_to_campaign, String sn, String statistics_client_id, String rom_version,String jump_method) {
        this.transaction = transaction;
        this.app_type = app_type;
        this.device_type = device_type;
        this.sn = sn;
        this.rom_version = rom_version;
        this.statistics_client_id = statistics_client_id;
        this.is_jump_to_campaign = is_jump_to_campaign;
        this.campaign_name = campaign_name;
        this.campaign_stay_duration = campaign_stay_duration;
        this.jump_method = jump_method;
    }

    public CampaignPushRecordRequest request() {
        return new CampaignPushRecordRequest(transaction, app_type, campaign_name, campaign_stay_duration, device_type, is_jump_to_campaign, sn, statistics_client_id, rom_version,jump_method);
    }
}
