/*
 * A response that counts as successful only when Status is zero. Property and Value are carried as
 * received.
 */
package com.nortetia.roav.sdk.calverel.core.net;

import com.nortetia.roav.base.netnew.BaseResponse;

public class MStarMd5CmdResponse extends BaseResponse {

    public String Property;
    public int Status;
    public String Value;

    @Override
    public boolean isSuccess() {
        return Status == 0;
    }
}
