/*
 * Event carrying the installed version code and a serial number for an upgrade check; request()
 * copies them, along with the inherited transaction, into a CheckAppUpgradeRequest.
 */
package com.nortetia.roav.sdk.calverel.appupgrade.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.appupgrade.net.CheckAppUpgradeRequest;

public class CheckAppUpgradeEvent extends BaseEvent {
    public int android_app_version;
    public String sn;

    /**
     * The transaction set here is the one request() later passes on as the request's transaction
     * id.
     */
    public CheckAppUpgradeEvent(String transaction, int android_app_version, String sn) {
        this.transaction = transaction;
        this.android_app_version = android_app_version;
        this.sn = sn;
    }

    public CheckAppUpgradeRequest request() {
        return new CheckAppUpgradeRequest(transaction, android_app_version, sn);
    }
}
