/*
 * Event that stores the transaction string passed to its constructor and wraps it in a new
 * GetCamVideoListRequest on each request() call.
 */
package com.nortetia.roav.sdk.calverel.video.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.video.net.GetCamVideoListRequest;

public class GetCamVideoListEvent extends BaseEvent {
    public GetCamVideoListEvent(String trans) {
        this.transaction = trans;
    }

    public GetCamVideoListRequest request(){
        return new GetCamVideoListRequest(transaction);
    }
}
