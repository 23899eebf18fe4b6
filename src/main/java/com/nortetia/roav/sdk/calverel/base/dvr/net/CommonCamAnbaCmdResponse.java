/*
 * Camera command reply holding a message id and a result value.
 */
package com.nortetia.roav.sdk.calverel.base.dvr.net;

import com.nortetia.roav.base.netnew.BaseResponse;

public class CommonCamAnbaCmdResponse extends BaseResponse {
    public int msg_id;
    public int rval;

    /**
     * Success needs a positive msg_id and an rval of zero, so msg_id 0 with rval 0 still counts as
     * failure.
     */
    @Override
    public boolean isSuccess() {
        return msg_id > 0 && rval == 0;
    }

    @Override
    public String toString() {
        return "CommonCamAnbaCmdResponse{" +
                "msg_id=" + msg_id +
                ", rval=" + rval +
                '}';
    }
}
