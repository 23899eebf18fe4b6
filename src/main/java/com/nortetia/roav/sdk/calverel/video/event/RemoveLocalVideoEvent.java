/*
 * Event whose single public field holds the VideoIndication to remove.
 */
package com.nortetia.roav.sdk.calverel.video.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

public class RemoveLocalVideoEvent extends BaseEvent {
    public VideoIndication removeVi;
}
