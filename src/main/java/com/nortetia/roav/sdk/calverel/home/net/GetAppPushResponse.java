/*
 * Response for the app-push query with one boolean flag. toString prints the flag with the
 * inherited message and res_code fields, and it wraps the boolean in quotes as text.
 */
package com.nortetia.roav.sdk.calverel.home.net;

import com.nortetia.roav.base.netnew.BaseResponse;

public class GetAppPushResponse extends BaseResponse {
    public boolean is_pushable;

    @Override
    public String toString() {
        return "GetAppPushResponse{" +
                "is_pushable='" + is_pushable + '\'' +
                ", message='" + message + '\'' +
                ", res_code='" + res_code + '\'' +
                '}';
    }
}
