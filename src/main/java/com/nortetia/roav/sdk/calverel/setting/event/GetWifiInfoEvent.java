/*
 * Event that keeps a transaction string. Each request call builds a new GetPasswordRequest
 * carrying that transaction.
 */
package com.nortetia.roav.sdk.calverel.setting.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.setting.net.GetPasswordRequest;

public class GetWifiInfoEvent extends BaseEvent {

    public GetWifiInfoEvent(String transaction) {
        this.transaction = transaction;
    }

    public GetPasswordRequest request() {
        return new GetPasswordRequest(transaction);
    }
}
