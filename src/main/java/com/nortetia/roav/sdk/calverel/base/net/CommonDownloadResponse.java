/*
 * Response whose isSuccess always reports true, whatever was received.
 */
package com.nortetia.roav.sdk.calverel.base.net;

import com.nortetia.roav.base.netnew.BaseResponse;

public class CommonDownloadResponse extends BaseResponse {

    @Override
    public boolean isSuccess() {
        return true;
    }
}
