/*
 * Carries a status code, message and access token; toString prints all three, so the token itself
 * is part of its text.
 */
package com.nortetia.roav.sdk.calverel.account.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class GoogleAccessTokenVo extends BaseVo {

    public int res_code;
    public String message;
    public String access_token;

    @Override
    public String toString() {
        return "CampaignPushRecordVo{" +
                ", res_code='" + res_code + '\'' +
                ", message='" + message + '\'' +
                ", access_token='" + access_token + '\'' +
                '}';
    }
}
