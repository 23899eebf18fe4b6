/*
 * Adds only access_token to BaseResponse.
 */
package com.nortetia.roav.sdk.calverel.account.net;

import com.nortetia.roav.base.netnew.BaseResponse;

public class GoogleAccessTokenResponse extends BaseResponse {

    public String access_token;
}
