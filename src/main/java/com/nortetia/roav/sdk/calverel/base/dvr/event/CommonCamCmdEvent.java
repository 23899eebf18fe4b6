/*
 * Event holding a camera command url; request() wraps that url and the inherited transaction in a
 * CommonCamCmdRequest.
 */
package com.nortetia.roav.sdk.calverel.base.dvr.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.base.dvr.net.CommonCamCmdRequest;

public class CommonCamCmdEvent extends BaseEvent {
    public String url;

    /**
     * Leaves url null until assigned; request() then passes null through as is.
     */
    public CommonCamCmdEvent() {
    }

    public CommonCamCmdEvent(String url) {
        this.url = url;
    }

    public CommonCamCmdRequest request() {
        return new CommonCamCmdRequest(transaction, url);
    }
}
