/*
 * State for a download that is available but not started; it moves on to the downloading state or
 * back to the check state, each time swapping the manager's state before notifying the view.
 */
package com.nortetia.roav.sdk.calverel.firmware.model;

import com.dortevex.base.infra.log.Logger;

class FWUpdateDownload extends IFWUpdate {

    public static final String TAG = "FWUpdateDownload";

    public FWUpdateDownload(IFWManager mFWUpdateManager) {
        super(mFWUpdateManager);
        Logger.info(TAG, "update status: change to download");
    }

    @Override
    protected void handle(FWUpdateStatus status) {

        switch (status) {
            case UPDATE_DOWNLOAD_ING:
                // Setting the new state first means getStatus already reports it while the view
                // reacts.
                mFWUpdateManager.setStatus(new FWUpdateDownloading(mFWUpdateManager));
                mFWUpdateManager.getFWView().showDownloadingState();
                break;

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
