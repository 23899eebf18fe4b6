/*
 * Request that only hands its transaction string to BaseRequest.
 */
package com.nortetia.roav.sdk.calverel.setting.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class GetPasswordRequest extends BaseRequest {


    public GetPasswordRequest(String transaction) {
        super(transaction);
    }
}
