/*
 * Event whose only content is the transaction string handed to its constructor.
 */
package com.nortetia.roav.sdk.calverel.video.event;

import com.nortetia.roav.base.event.BaseEvent;

public class GetLocalVideoListEvent extends BaseEvent {
    public GetLocalVideoListEvent(String transaction) {
        this.transaction = transaction;
    }
}
