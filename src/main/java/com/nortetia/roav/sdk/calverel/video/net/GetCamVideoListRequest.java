/*
 * Request for a camera's video list, passing only its command string to BaseRequest.
 */
package com.nortetia.roav.sdk.calverel.video.net;

import com.nortetia.roav.base.netnew.BaseRequest;

/**
 * Camera video list request
 *
 */
public class GetCamVideoListRequest extends BaseRequest {
    public GetCamVideoListRequest(String cmd) {
        super(cmd);
    }
}
