/*
 * Wraps an OkHttp ResponseBody; isSuccess always returns true, whatever the body holds.
 */
package com.nortetia.roav.sdk.calverel.firmware.net;

import com.nortetia.roav.base.netnew.BaseResponse;

import okhttp3.ResponseBody;

public class DownloadFWResponse extends BaseResponse {

    public ResponseBody body;


    @Override
    public boolean isSuccess() {
        return true;
    }
}
