/*
 * Holds the current state object of the firmware update state machine and the view it reports to.
 * A caller sends a status through request; the current state builds the next state, hands it back
 * through setStatus and calls the view. getStatus maps the installed state class back to its enum
 * value.
 */
package com.nortetia.roav.sdk.calverel.firmware.model;

import view.UpdateStatusView;

public class FWUpdateManager implements IFWManager {

    private IFWUpdate ifwUpdate;
    private UpdateStatusView updateStatusView;


    public FWUpdateManager(UpdateStatusView updateStatusView) {
        this.updateStatusView = updateStatusView;
        // Installs the check state, so request has a state to delegate to from construction until
        // destroy clears it.
        this.reset();
    }

    @Override
    public void destroy() {
        ifwUpdate.destroy();
        ifwUpdate = null;
        updateStatusView = null;
    }

    @Override
    public UpdateStatusView getFWView() {
        return updateStatusView;
    }

    public FWUpdateStatus getStatus() {

        // This default covers the check state and also a null state after destroy, since
        // instanceof is false for null.
        FWUpdateStatus status = FWUpdateStatus.UPDATE_CHECK;

        if (ifwUpdate instanceof FWUpdateUnvalidate) {
            status = FWUpdateStatus.UPDATE_UNVALIDATE;
        } else if (ifwUpdate instanceof FWUpdateDownload) {
            status = FWUpdateStatus.UPDATE_DOWNLOAD;
        } else if (ifwUpdate instanceof FWUpdateDownloading) {
            status = FWUpdateStatus.UPDATE_DOWNLOAD_ING;
        } else if (ifwUpdate instanceof FWUpdateUpload) {
            status = FWUpdateStatus.UPDATE_UPLOAD;
        } else if (ifwUpdate instanceof FWUpdateUploading) {
            status = FWUpdateStatus.UPDATE_UPLOAD_ING;
        } else if (ifwUpdate instanceof FWUpdateUploadEnd) {
            status = FWUpdateStatus.UPDATE_UPLOAD_END;
        }

        return status;
    }

    @Override
    public void request(FWUpdateStatus status) {
        ifwUpdate.handle(status);
    }

    @Override
    public void reset() {
        setStatus(new FWUpdateCheck(this));
    }

    @Override
    public void setStatus(IFWUpdate ifwUpdate) {
        this.ifwUpdate = ifwUpdate;
    }

}
