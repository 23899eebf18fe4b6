package view;

/**
 * What the firmware update screen shows for each state of FWUpdateManager. A state calls the
 * method for the state it has just installed.
 */
public interface UpdateStatusView {
    /**
     * Back to the check: the camera's state and the update offer are read again.
     */
    void refreshDeviceState();

    /**
     * The check gave nothing valid: the stored offer, if any, is shown again.
     */
    void reloadUpdateState();

    void showDownloadAvailable();

    void showDownloadingState();

    /**
     * The ROM is on the phone and can be uploaded to the camera.
     */
    void onDownloadReady();

    void showUploadingState();

    void showUploadDone();
}
