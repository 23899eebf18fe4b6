/*
 * Request that forwards only its transaction string to BaseRequest.
 */
package com.nortetia.roav.sdk.calverel.setting.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class QueryCamSettingsRequest extends BaseRequest {


    public QueryCamSettingsRequest(String transaction) {
        super(transaction);
    }
}
