/*
 * State while a download is in progress: UPDATE_DOWNLOAD returns to the download-available state
 * and UPDATE_UPLOAD moves on to the upload state, with no direct path back to the check state from
 * here.
 */
package com.nortetia.roav.sdk.calverel.firmware.model;

import com.dortevex.base.infra.log.Logger;

class FWUpdateDownloading extends IFWUpdate {

    public static final String TAG = "FWUpdateDownloading";

    public FWUpdateDownloading(IFWManager mFWUpdateManager) {
        super(mFWUpdateManager);
        Logger.info(TAG, "update status: change to downloading");
    }

    @Override
    protected void handle(FWUpdateStatus status) {

        switch (status) {
            case UPDATE_DOWNLOAD:
                mFWUpdateManager.setStatus(new FWUpdateDownload(mFWUpdateManager));
                mFWUpdateManager.getFWView().showDownloadAvailable();
                break;

            case UPDATE_UPLOAD:
                mFWUpdateManager.setStatus(new FWUpdateUpload(mFWUpdateManager));
                mFWUpdateManager.getFWView().onDownloadReady();
                break;

            default:
                // Unexpected statuses, including a repeated UPDATE_DOWNLOAD_ING, are logged and
                // leave the state unchanged.
                Logger.error(TAG, "switch status error:" + status);
                break;
        }
    }
}
