/*
 * Base state: default handle ignores every status; destroy clears the manager, so handle must not
 * run afterwards.
 */
package com.nortetia.roav.sdk.calverel.firmware.model;

public abstract class IFWUpdate {

    protected IFWManager mFWUpdateManager;

    public IFWUpdate(IFWManager fwUpdateManager) {
        mFWUpdateManager = fwUpdateManager;
    }


    protected void destroy() {
        mFWUpdateManager = null;
    }

    protected void handle(FWUpdateStatus status) {
    }

}
