/*
 * Event that keeps a transaction string. Each request call builds a new GetCamVersionRequest
 * carrying that same transaction.
 */
package com.nortetia.roav.sdk.calverel.setting.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.setting.net.GetCamVersionRequest;

public class GetCamVersionEvent extends BaseEvent {

    public GetCamVersionEvent(String transaction) {
        this.transaction = transaction;
    }

    public GetCamVersionRequest request() {
        return new GetCamVersionRequest(transaction);
    }

}
