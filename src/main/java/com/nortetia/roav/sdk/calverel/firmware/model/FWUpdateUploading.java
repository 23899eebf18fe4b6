/*
 * State while an upload runs. UPDATE_UPLOAD_END moves to the end state and shows the finished
 * upload; UPDATE_UPLOAD falls back to the upload state with the same view call the check state
 * uses on reaching it.
 */
package com.nortetia.roav.sdk.calverel.firmware.model;

import com.dortevex.base.infra.log.Logger;

class FWUpdateUploading extends IFWUpdate {

    public static final String TAG = "FWUpdateUploading";

    public FWUpdateUploading(IFWManager mFWUpdateManager) {
        super(mFWUpdateManager);
        Logger.info(TAG, "update status: change to uploading");
    }

    @Override
    protected void handle(FWUpdateStatus status) {

        switch (status) {
            case UPDATE_UPLOAD:
                mFWUpdateManager.setStatus(new FWUpdateUpload(mFWUpdateManager));
                mFWUpdateManager.getFWView().onDownloadReady();
                break;

            case UPDATE_UPLOAD_END:
                mFWUpdateManager.setStatus(new FWUpdateUploadEnd(mFWUpdateManager));
                mFWUpdateManager.getFWView().showUploadDone();
                break;

            default:
                Logger.error(TAG, "switch status error:" + status);
                // There is no route to the check state from here.
                break;
        }
    }
}
