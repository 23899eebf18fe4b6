/*
 * Request for downloading a video, carrying only the command string that BaseRequest receives.
 */
package com.nortetia.roav.sdk.calverel.video.net;

import com.nortetia.roav.base.netnew.BaseRequest;

/**
 * Download video request
 *
 */
public class DownloadVideoRequest extends BaseRequest {

    public DownloadVideoRequest(String cmd) {
        super(cmd);
    }

}
