/*
 * Event holding two VideoIndication lists, the total list and a removal list, which callers assign
 * directly. It builds a plain BaseRequest from the inherited transaction.
 */
package com.nortetia.roav.sdk.calverel.video.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.base.netnew.BaseRequest;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.util.List;

public class RemoveCamVideoListEvent extends BaseEvent {

    public List<VideoIndication> totalList;

    public List<VideoIndication> removeList;

    public BaseRequest request(){
        return new BaseRequest(transaction);
    }
}
