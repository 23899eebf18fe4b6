/*
 * Response type for the like-or-not call, empty beyond BaseResponse.
 */
package com.nortetia.roav.sdk.calverel.home.net;

import com.nortetia.roav.base.netnew.BaseResponse;

public class PushAppIsLikeResponse extends BaseResponse {

}
