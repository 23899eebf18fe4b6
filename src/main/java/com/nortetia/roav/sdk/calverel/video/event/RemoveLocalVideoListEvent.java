/*
 * Event with two public VideoIndication lists, the full video list and a removal list, both filled
 * in by callers.
 */
package com.nortetia.roav.sdk.calverel.video.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.util.List;

public class RemoveLocalVideoListEvent  extends BaseEvent{

    public List<VideoIndication> videoList;

    public List<VideoIndication> removeList;

}
