/*
 * Collects firmware update check fields and turns them, with the transaction given at
 * construction, into a CheckFWUpdateRequest. Fields are read when request() runs, so they must be
 * set first. Note that app_version is passed before device_type.
 */
package com.nortetia.roav.sdk.calverel.firmware.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.firmware.net.CheckFWUpdateRequest;

public class CheckFWUpdateEvent extends BaseEvent {

    public String app_name;
    public String current_version_name;
    public String roavcam_sn;
    public String device_type;
    public int app_version;

    public CheckFWUpdateEvent(String transaction) {
        this.transaction = transaction;
    }

    public CheckFWUpdateRequest request() {
        return new CheckFWUpdateRequest(transaction, app_name, current_version_name, roavcam_sn, app_version, device_type);
    }
}
