/*
 * Request holding only the URL, passed unchanged to BaseRequest.
 */
package com.nortetia.roav.sdk.calverel.firmware.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class DownloadFWRequest extends BaseRequest {
    public DownloadFWRequest(String url) {
        super(url);
    }
}
