/*
 * Holds one user's answer to the campaign prompt: whether to stop asking and whether they went to
 * the campaign, tagged with device and client ids. request() copies all six fields, plus the
 * inherited transaction, into an AwsReviewRecordRequest.
 */
package com.nortetia.roav.sdk.calverel.home.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.home.net.AwsReviewRecordRequest;

/**
 * 记录用户与 Aws study campaign 互动事件
 */

public class AwsReviewRecordEvent extends BaseEvent {
    String campaign_name;      //活动名称
    String device_type;        //设备型号
    String sn;                 //序列号（设备的序列号即为SN码）
    String statistics_client_id;//客户端id
    boolean not_ask_me_again;   //是否不再提示（true为不再提示）
    boolean is_jump_to_aws;     //是否跳转Aws study campaign (true为跳转)

    /**
     * This constructor does not take transaction, so request() sends whatever value BaseEvent
     * holds or someone assigns before the call.
     */
    public AwsReviewRecordEvent(String campaign_name, String device_type, String sn, String statistics_client_id, boolean not_ask_me_again, boolean is_jump_to_aws) {
        this.campaign_name = campaign_name;
        this.device_type = device_type;
        this.sn = sn;
        this.statistics_client_id = statistics_client_id;
        this.not_ask_me_again = not_ask_me_again;
        this.is_jump_to_aws = is_jump_to_aws;
    }

    /**
     * Arguments follow the request's parameter order, which differs from the field order, so the
     * two must be kept aligned.
     */
    public AwsReviewRecordRequest request() {
        return new AwsReviewRecordRequest(transaction, campaign_name, device_type, sn, statistics_client_id, not_ask_me_again, is_jump_to_aws);
    }
}
