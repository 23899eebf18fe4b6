/*
 * Event that keeps a transaction string. Each request call builds a new QueryCamSettingsRequest
 * carrying that same transaction.
 */
package com.nortetia.roav.sdk.calverel.setting.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.setting.net.QueryCamSettingsRequest;

public class QueryCamSettingsEvent extends BaseEvent {

    public QueryCamSettingsEvent(String transaction) {
        this.transaction = transaction;
    }

    public QueryCamSettingsRequest request() {
        return new QueryCamSettingsRequest(transaction);
    }
}
