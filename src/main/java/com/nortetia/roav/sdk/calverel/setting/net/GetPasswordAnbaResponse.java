/*
 * Anba password reply read into rval and param. It counts as successful only when rval is zero and
 * param is non-empty.
 */
package com.nortetia.roav.sdk.calverel.setting.net;

import android.text.TextUtils;

import com.nortetia.roav.base.netnew.BaseResponse;

public class GetPasswordAnbaResponse extends BaseResponse {

    public int rval;
    public String param;

    @Override
    public boolean isSuccess() {
        return rval == 0 && !TextUtils.isEmpty(param);
    }

    @Override
    public String toString() {
        return "GetPasswordAnbaResponse{" +
                "rval=" + rval +
                ", param='" + param + '\'' +
                '}';
    }
}
