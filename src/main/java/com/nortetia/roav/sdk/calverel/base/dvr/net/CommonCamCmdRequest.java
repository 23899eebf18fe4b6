/*
 * Request carrying only a transaction id and the full camera command url.
 */
package com.nortetia.roav.sdk.calverel.base.dvr.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class CommonCamCmdRequest extends BaseRequest {
    public String url;

    public CommonCamCmdRequest(String transactionId, String url) {
        super(transactionId);
        this.url = url;
    }
}
