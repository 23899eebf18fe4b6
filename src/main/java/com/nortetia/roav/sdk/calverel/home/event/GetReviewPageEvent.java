/*
 * Requests the review page of a named campaign for a given device, ROM version and client.
 * request() packs the five fields and the inherited transaction into a GetReviewPageRequest, and
 * toString lists the same five fields.
 */
package com.nortetia.roav.sdk.calverel.home.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.home.net.GetReviewPageRequest;

/**
 * 获取某个Campaign活动的评测内容页面
 */

public class GetReviewPageEvent  extends BaseEvent {
    String campaign_name; //活动名称
    String device_type;   //设备型号
    String rom_version;   //rom版本号
    String sn;
    String statistics_client_id;

    /**
     * No transaction parameter is taken, so request() sends the inherited value, whatever
     * BaseEvent holds or a caller assigned.
     */
    public GetReviewPageEvent(String campaign_name, String device_type, String rom_version, String sn, String statistics_client_id) {
        this.campaign_name = campaign_name;
        this.device_type = device_type;
        this.rom_version = rom_version;
        this.sn = sn;
        this.statistics_client_id = statistics_client_id;
    }

    public GetReviewPageRequest request() {
        return new GetReviewPageRequest(transaction, campaign_name, device_type, rom_version, sn, statistics_client_id);
    }

    /**
     * Prints the five request fields but leaves out transaction.
     */
    @Override
    public String toString() {
        return "GetReviewPageEvent{" +
                "campaign_name='" + campaign_name + '\'' +
                ", device_type='" + device_type + '\'' +
                ", rom_version='" + rom_version + '\'' +
                ", sn='" + sn + '\'' +
                ", statistics_client_id='" + statistics_client_id + '\'' +
                '}';
    }
}
