/*
 * Response carrying a list of CampaignPushCheckData, and getActivityList returns that same list
 * object, which is null until assigned.
 */
package com.nortetia.roav.sdk.calverel.home.net;

import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.sdk.calverel.home.model.CampaignPushCheckData;

import java.util.List;

public class GetActivityPushResponse extends BaseResponse {
    public List<CampaignPushCheckData> list;

    public List<CampaignPushCheckData> getActivityList() {
        return list;
    }
}
