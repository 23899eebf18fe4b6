/*
 * Carries a path for a firmware upload. request() builds a bare BaseRequest from the transaction
 * alone.
 */
package com.nortetia.roav.sdk.calverel.firmware.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.base.netnew.BaseRequest;

public class UploadFWEvent extends BaseEvent {

    public String path;

    public BaseRequest request() {
        return new BaseRequest(transaction);
    }
}
