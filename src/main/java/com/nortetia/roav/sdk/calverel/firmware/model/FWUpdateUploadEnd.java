/*
 * Final state after an upload finishes: handle logs every status as an error and never changes
 * state, so leaving it takes the manager's reset or a direct setStatus.
 */
package com.nortetia.roav.sdk.calverel.firmware.model;

import com.dortevex.base.infra.log.Logger;

class FWUpdateUploadEnd extends IFWUpdate {

    public static final String TAG = "FWUpdateUploadEnd";

    public FWUpdateUploadEnd(IFWManager mFWUpdateManager) {
        super(mFWUpdateManager);
        Logger.info(TAG, "update status: change to upload end");
    }

    @Override
    protected void handle(FWUpdateStatus status) {

        switch (status) {
            default:
                Logger.error(TAG, "switch status error:" + status);
                break;
        }
    }
}
