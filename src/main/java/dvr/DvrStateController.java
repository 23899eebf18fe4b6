package dvr;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.firmware.vo.UploadFWVo;

import org.greenrobot.eventbus.EventBus;

import upgrade.state.AppUpgradeState;

/**
 * The camera link's state as the sockets and command services report it, and the end of a
 * firmware upload: while an upload runs (AppUpgradeState romUploading), the first report of its end is
 * posted as a finished UploadFWVo (errorRes names the tip to show) and the upload flags are
 * cleared, so later reports of the same upload post nothing.
 */
public class DvrStateController {
    private static final String TAG = "DvrState";

    private static volatile boolean closedByDevice;

    /**
     * The sockets report the link up or down; nothing here depends on it but a disconnect
     * (notifyDisconnected).
     */
    public static void setConnected(boolean isConnected) {
    }

    /**
     * The camera closed the link itself (its Wi-Fi or power went off).
     */
    public static void setClosedByDevice(boolean closed) {
        closedByDevice = closed;
    }

    /**
     * Camera commands are held back (AppUpgradeState commandsForbidden) while the camera takes a firmware.
     */
    public static void setResetForbidden(boolean forbidden) {
        AppUpgradeState.getInstance().setCommandsForbidden(forbidden);
    }

    /**
     * The link is gone or out of step: its flags start over (an upload's end is still awaited).
     */
    public static void reset() {
        Logger.info(TAG, "reset dvr state");
        closedByDevice = false;
    }

    /**
     * The link is lost. An upload still being sent fails with it; once the camera has taken the
     * firmware (commandsForbidden) it goes down to flash it, and its own report ends the upload.
     */
    public static void notifyDisconnected() {
        if (!AppUpgradeState.getInstance().isCommandsForbidden()) {
            finishUpload(false, 0, "dvr disconnected, by dvr=" + closedByDevice);
        }
    }

    public static void onUploadFinished() {
        finishUpload(true, 0, "upload finished");
    }

    public static void onFirmwareCheckPassed() {
        finishUpload(true, 0, "firmware check passed");
    }

    public static void onRestarted() {
        finishUpload(true, 0, "dvr restarted");
    }

    public static void onUploadFailed() {
        finishUpload(false, 0, "upload failed");
    }

    public static void notifyUploadFailed() {
        finishUpload(false, 0, "upload failed");
    }

    public static void handleUpgradeFailure() {
        finishUpload(false, 0, "upgrade failed");
    }

    public static void onUpgradeFailed() {
        finishUpload(false, 0, "upgrade failed");
    }

    public static void onUpgradeFailed(int errorRes) {
        finishUpload(false, errorRes, "upgrade failed");
    }

    public static void showUploadError(int errorRes) {
        finishUpload(false, errorRes, "upload error");
    }

    /**
     * An update check on a platform that cannot take firmware.
     */
    public static void onUpdateCheck() {
        finishUpload(false, 0, "no platform for upload");
    }

    public static void onUnhandledAction() {
        Logger.info(TAG, "unhandled dvr action");
    }

    private static void finishUpload(boolean success, int errorRes, String why) {
        AppUpgradeState state = AppUpgradeState.getInstance();
        synchronized (DvrStateController.class) {
            if (!state.isRomUploading()) {
                return;
            }
            state.reset();
        }
        Logger.info(TAG, "upload end: " + why + ", success=" + success);
        UploadFWVo vo = new UploadFWVo(true, success, success ? 100 : 0, null);
        vo.errorRes = errorRes;
        EventBus.getDefault().post(vo);
    }
}
