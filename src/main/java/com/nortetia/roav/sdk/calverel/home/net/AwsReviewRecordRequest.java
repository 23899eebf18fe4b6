/*
 * Carries the values for one review-record call. The constructor hands the app type to BaseRequest
 * and copies the other six arguments into package-private fields, and toString prints all six.
 */
package com.nortetia.roav.sdk.calverel.home.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class AwsReviewRecordRequest extends BaseRequest {
    String campaign_name;
    String device_type;
    String sn;
    String statistics_client_id;
    boolean not_ask_me_again;
    boolean is_jump_to_aws;

    /**
     * appType goes only to the BaseRequest constructor, and no field here keeps it. Four String
     * parameters sit side by side, so swapped arguments compile without complaint.
     */
    public AwsReviewRecordRequest(String appType, String campaignName, String deviceType, String sn, String statistics_client_id, boolean notAskMeAgain, boolean isJumpToAws) {
        super(appType);
        campaign_name = campaignName;
        device_type = deviceType;
        this.sn = sn;
        this.statistics_client_id = statistics_client_id;
        not_ask_me_again = notAskMeAgain;
        is_jump_to_aws = isJumpToAws;
    }

    @Override
    public String toString() {
        return "AwsReviewRecordRequest{"
                + "campaign_name='"
                + campaign_name
                + '\''
                + ", device_type='"
                + device_type
                + '\''
                + ", sn='"
                + sn
                + '\''
                + ", statistics_client_id='"
                + statistics_client_id
                + '\''
                + ", not_ask_me_again="
                + not_ask_me_again
                + ", is_jump_to_aws="
                + is_jump_to_aws
                + '}';
    }
}
