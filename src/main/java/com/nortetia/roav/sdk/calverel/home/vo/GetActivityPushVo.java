/*
 * Exposes a list of CampaignPushCheckData in two ways. getActivityList reads it from the inherited
 * response, cast to GetActivityPushResponse, while setActivityList stores into the public list
 * field, which the getter does not read.
 */
package com.nortetia.roav.sdk.calverel.home.vo;

import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.home.model.CampaignPushCheckData;
import com.nortetia.roav.sdk.calverel.home.net.GetActivityPushResponse;

import java.util.List;

public class GetActivityPushVo extends BaseVo {
    public List<CampaignPushCheckData> list;

    public List<CampaignPushCheckData> getActivityList() {
        // Throws ClassCastException if response holds any other type, and NullPointerException if
        // it is null.
        return ((GetActivityPushResponse) response).list;
    }

    public void setActivityList(List<CampaignPushCheckData> list) {
        this.list = list;
    }
}
