package presenter;

import com.nortetia.roav.sdk.calverel.firmware.model.FWDownloadInfo;

import contract.FWUpdateView;

/**
 * Firmware update steps: read the camera's version, ask the cloud for newer firmware, download the
 * ROM to the phone and upload it to the camera. Each result comes back through FWUpdateView.
 */
public interface FWUpdatePresenter extends BasePresenter2<FWUpdateView> {

    void fetchCameraInfo();

    void checkFirmware();

    void startDownload(FWDownloadInfo info);

    void cancelDownload();

    void startUpload();
}
