/*
 * Event carrying one VideoIndication and a transaction string, both set by its constructor.
 */
package com.nortetia.roav.sdk.calverel.video.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

public class RemoveCamVideoEvent extends BaseEvent {
    public VideoIndication vi;

    public RemoveCamVideoEvent(VideoIndication vi, String transaction) {
        this.vi = vi;
        this.transaction = transaction;
    }
}
