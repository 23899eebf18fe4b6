/*
 * Response to a video download that exposes the OkHttp body directly and always reports success.
 */
package com.nortetia.roav.sdk.calverel.video.net;

import com.nortetia.roav.base.netnew.BaseResponse;

import okhttp3.ResponseBody;

/**
 * Download video response
 *
 */
public class DownloadVideoResponse extends BaseResponse {

    public ResponseBody body;
    
    @Override
    public boolean isSuccess() {
        return true;
    }
}
