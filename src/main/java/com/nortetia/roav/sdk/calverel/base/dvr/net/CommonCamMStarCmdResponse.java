/*
 * Camera command reply holding a status code and a property string.
 */
package com.nortetia.roav.sdk.calverel.base.dvr.net;

import com.nortetia.roav.base.netnew.BaseResponse;

public class CommonCamMStarCmdResponse extends BaseResponse {
    public int Status;
    public String Property;

    /**
     * Only Status decides success, so Status 0 succeeds even when Property is null.
     */
    @Override
    public boolean isSuccess() {
        return Status == 0;
    }

    @Override
    public String toString() {
        return "CommonCamMStarCmdResponse{" +
                "Status=" + Status +
                ", Property='" + Property + '\'' +
                '}';
    }
}
