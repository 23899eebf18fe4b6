/*
 * Starting state of the firmware update state machine, installed by the manager on construction
 * and on reset. A request for UPDATE_UNVALIDATE, UPDATE_DOWNLOAD or UPDATE_UPLOAD replaces the
 * manager's current state with the matching state object and then tells the view to refresh.
 */
package com.nortetia.roav.sdk.calverel.firmware.model;

import com.dortevex.base.infra.log.Logger;

class FWUpdateCheck extends IFWUpdate {

    public static final String TAG = "FWUpdateCheck";

    public FWUpdateCheck(IFWManager mFWUpdateManager) {
        super(mFWUpdateManager);
        Logger.info(TAG, "update status: change to check");
    }


    @Override
    protected void handle(FWUpdateStatus status) {

        switch (status) {
            case UPDATE_UNVALIDATE:
                mFWUpdateManager.setStatus(new FWUpdateUnvalidate(mFWUpdateManager));
                mFWUpdateManager.getFWView().reloadUpdateState();
                break;

            case UPDATE_DOWNLOAD:
                mFWUpdateManager.setStatus(new FWUpdateDownload(mFWUpdateManager));
                mFWUpdateManager.getFWView().showDownloadAvailable();
                break;

            case UPDATE_UPLOAD:
                mFWUpdateManager.setStatus(new FWUpdateUpload(mFWUpdateManager));
                mFWUpdateManager.getFWView().onDownloadReady();
                break;

            default:
                // Any other status, UPDATE_CHECK included, is only logged, and the manager keeps
                // this state.
                Logger.error(TAG, "switch status error:" + status);
                break;
        }
    }
}
