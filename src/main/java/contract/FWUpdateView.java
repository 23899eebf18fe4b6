package contract;

import com.nortetia.roav.sdk.calverel.firmware.vo.CheckFWUpdateVo;
import com.nortetia.roav.sdk.calverel.firmware.vo.DownloadFWVo;
import com.nortetia.roav.sdk.calverel.firmware.vo.UploadFWVo;

/**
 * Firmware update screen as its presenter sees it: the cloud check result and the progress of the
 * ROM download and of the upload to the camera.
 */
public interface FWUpdateView {
    void onCheckResult(boolean success, CheckFWUpdateVo data);

    void onDownloadProgress(boolean success, DownloadFWVo result);

    void onUploadProgress(boolean success, UploadFWVo data);

    /**
     * Asks the screen to run the update check again; ignored once the screen is destroyed.
     */
    void requestCheck();

    void recheckUpdate();
}
