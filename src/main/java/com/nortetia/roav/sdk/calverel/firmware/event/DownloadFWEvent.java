/*
 * Carries FWDownloadInfo for a firmware download. request() passes only the inherited transaction,
 * so info is not part of the request.
 */
package com.nortetia.roav.sdk.calverel.firmware.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.firmware.model.FWDownloadInfo;
import com.nortetia.roav.sdk.calverel.firmware.net.DownloadFWRequest;

public class DownloadFWEvent extends BaseEvent {

    public FWDownloadInfo info;

    public DownloadFWRequest request() {
        return new DownloadFWRequest(transaction);
    }
}
