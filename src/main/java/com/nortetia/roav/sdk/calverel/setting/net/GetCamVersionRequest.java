/*
 * Request that only passes its transaction string up to BaseRequest.
 */
package com.nortetia.roav.sdk.calverel.setting.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class GetCamVersionRequest extends BaseRequest {

    public GetCamVersionRequest(String transaction) {
        super(transaction);
    }
}
