/*
 * Holds a result code and a message as public fields, and toString prints both inside braces after
 * the class name.
 */
package com.nortetia.roav.sdk.calverel.home.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class CampaignPushRecordVo extends BaseVo {
    public int res_code;
    public String message;

    @Override
    public String toString() {
        return "CampaignPushRecordVo{" +
                ", res_code='" + res_code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
