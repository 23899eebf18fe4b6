/*
 * Event holding download details as public fields: size, name, url, path and the VideoIndication
 * they belong to. It also builds a DownloadVideoRequest from the transaction value inherited from
 * BaseEvent.
 */
package com.nortetia.roav.sdk.calverel.video.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;
import com.nortetia.roav.sdk.calverel.video.net.DownloadVideoRequest;

public class DownloadVideoEvent extends BaseEvent {

    public int size;

    public String name;

    public String url;

    public String path;

    public VideoIndication cameraVideo;

    public DownloadVideoEvent() {
    }

    /**
     * Builds a new request on each call from the inherited transaction, which this class does not
     * set itself.
     */
    public DownloadVideoRequest request() {
        return new DownloadVideoRequest(transaction);
    }
}
