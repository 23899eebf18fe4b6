/*
 * State entered from the check state on UPDATE_UNVALIDATE; its only way out is UPDATE_CHECK, which
 * reinstalls the check state and asks the view to refresh device state, while any other status is
 * logged and ignored.
 */
package com.nortetia.roav.sdk.calverel.firmware.model;

import com.dortevex.base.infra.log.Logger;

class FWUpdateUnvalidate extends IFWUpdate {

    public static final String TAG = "FWUpdateUnvalidate";

    public FWUpdateUnvalidate(IFWManager mFWUpdateManager) {
        super(mFWUpdateManager);
        Logger.info(TAG, "update status: change to unvalidate");
    }

    @Override
    protected void handle(FWUpdateStatus status) {

        switch (status) {
            case UPDATE_CHECK:
                mFWUpdateManager.setStatus(new FWUpdateCheck(mFWUpdateManager));
                mFWUpdateManager.getFWView().refreshDeviceState();
                break;

            default:
                Logger.error(TAG, "switch status error:" + status);
                break;
        }
    }
}
