/*
 * Adds no fields to BaseResponse, so this reply holds only what BaseResponse holds.
 */
package com.nortetia.roav.sdk.calverel.account.net;

import com.nortetia.roav.base.netnew.BaseResponse;

public class ForgetPasswordResponse extends BaseResponse {
}
