/*
 * State for a file ready to upload, reached from the check, downloading or uploading states.
 * UPDATE_UPLOAD_ING starts the uploading state and UPDATE_CHECK returns to the check state.
 */
package com.nortetia.roav.sdk.calverel.firmware.model;

import com.dortevex.base.infra.log.Logger;

class FWUpdateUpload extends IFWUpdate {

    public static final String TAG = "FWUpdateUpload";

    public FWUpdateUpload(IFWManager mFWUpdateManager) {
        super(mFWUpdateManager);
        Logger.info(TAG, "update status: change to upload");
    }

    @Override
    protected void handle(FWUpdateStatus status) {

        switch (status) {
            case UPDATE_UPLOAD_ING:
                mFWUpdateManager.setStatus(new FWUpdateUploading(mFWUpdateManager));
                mFWUpdateManager.getFWView().showUploadingState();
                break;

            case UPDATE_CHECK:
                mFWUpdateManager.setStatus(new FWUpdateCheck(mFWUpdateManager));
                mFWUpdateManager.getFWView().refreshDeviceState();
                break;

            default:
                // Any other status is only logged, so a repeated UPDATE_UPLOAD leaves this state
                // in place.
                Logger.error(TAG, "switch status error:" + status);
                break;
        }
    }
}
