/*
 * Reports a push result. Both getters read from the inherited response, and is_pushable is read
 * through a cast to GetAppPushResponse. The public fields with the same names are separate, and in
 * this class only toString reads them.
 */
package com.nortetia.roav.sdk.calverel.home.vo;

import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.home.net.GetAppPushResponse;

public class GetAppPushVo extends BaseVo {
    public boolean is_pushable;
    public int res_code;
    public String message;

    public int getRes_code() {
        return response.res_code;
    }

    public boolean isIs_pushable() {
        return ((GetAppPushResponse) response).is_pushable;
    }

    @Override
    public String toString() {
        return "GetReviewPageVo{" +
                "is_pushable='" + is_pushable + '\'' +
                ", res_code='" + res_code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
