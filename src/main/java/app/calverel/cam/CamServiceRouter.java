/*
 * Routes every camera command to one of four camera-platform implementations, chosen at runtime
 * through the switchTo methods and held in currentService, which starts as the do-nothing service.
 * Most methods forward unchanged to the current implementation. Sending commands is skipped when
 * the command URL is empty. Video downloads are first checked against local storage: a missing
 * card, too little space, a directory that cannot be created, or a file already fully downloaded
 * is answered directly on the event bus, and only the remaining cases reach the platform
 * implementation. File and thumbnail paths from the platform are turned into full URLs through
 * RoavCamConfig.url.
 */
package app.calverel.cam;

import app.camera.storage.CameraStorage;
import app.camera.storage.FormatUtils;
import app.util.FileUtils;

import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.netnew.NetworkInterceptor;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.sdk.calverel.base.dvr.event.CommonCamCmdEvent;
import com.nortetia.roav.sdk.calverel.core.cam.CamScene;
import com.nortetia.roav.sdk.calverel.firmware.event.UploadFWEvent;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.setting.event.GetCamVersionEvent;
import com.nortetia.roav.sdk.calverel.setting.event.GetWifiInfoEvent;
import com.nortetia.roav.sdk.calverel.setting.event.QueryCamSettingsEvent;
import com.nortetia.roav.sdk.calverel.video.event.DownloadVideoEvent;
import com.nortetia.roav.sdk.calverel.video.event.GetCamVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.event.RemoveCamVideoEvent;
import com.nortetia.roav.sdk.calverel.video.event.RemoveCamVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.vo.DownloadVideoVo;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.dortevex.base.infra.log.Logger;

import api.CamCommandApi;

public class CamServiceRouter implements CamCommandApi {
    private static final String TAG = "CamServiceRouter";
    /**
     * Created lazily by getInstance on first use and shared by all callers afterwards.
     */
    private static volatile CamServiceRouter instance;

    /**
     * All four implementations are built once with the router and kept for its lifetime, so
     * switching platforms reuses the same objects and any state they hold.
     */
    private CamCommandApi jxwService = new CamCommandImpl();
    private CamCommandApi anbaService = new CamAnbaCommander();
    private CamCommandApi mstarService = new MStarCamController();
    private CamCommandApi unknownService = new NoopCamService();

    /**
     * Volatile so a switch made on one thread is seen by commands issued on another; until a
     * switch method runs, every call lands in the no-op service.
     */
    private volatile CamCommandApi currentService = unknownService;

    private CamServiceRouter() {

    }

    public static synchronized CamServiceRouter getInstance() {
        if (instance == null) {
            synchronized (CamServiceRouter.class) {
                if (instance == null) {
                    instance = new CamServiceRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this so a caller can switch and issue a command in one chained expression.
     */
    public synchronized CamServiceRouter switchToJxw() {
        Logger.debug(TAG, "switch jxw service");
        currentService = jxwService;
        return this;
    }

    public synchronized CamServiceRouter switchToAnba() {
        Logger.debug(TAG, "switch anba service");
        currentService = anbaService;
        return this;
    }

    public synchronized CamServiceRouter switchToMstar() {
        Logger.debug(TAG, "switch mstar service");
        currentService = mstarService;
        return this;
    }

    public synchronized CamServiceRouter switchToUnknown() {
        Logger.debug(TAG, "switch unknow service");
        currentService = unknownService;
        return this;
    }

    @Override
    public void sendCommand(CommonCamCmdEvent event, BaseVo vo) {
        // A command with an empty URL is dropped without reaching the platform, so no response
        // event follows for it.
        if (FormatUtils.isEmptyString(event.url)) {
            return;
        }
        currentService.sendCommand(event, vo);
    }

    @Override
    public void cancelVideoDownload() {
        currentService.cancelVideoDownload();
    }

    @Override
    public String getSetWifiPasswordUrl(String ssid, String password) {
        return currentService.getSetWifiPasswordUrl(ssid, password);
    }

    @Override
    public void downloadVideo(DownloadVideoEvent event) {
        // Each failed pre-check posts a final DownloadVideoVo carrying the request's transaction,
        // so the waiting listener is answered even though the platform implementation is never
        // called.
        if (!FileUtils.isExternalStorageMounted()) {
            Logger.info(TAG, "download fail! no external storage exist!");
            EventBus.getDefault().post(new DownloadVideoVo(true, DownloadVideoVo.RET_FAIL_NO_SDCARD, 100, event.transaction));
            return;
        }

        if (!CameraStorage.hasEnoughSpace(event.size)) {
            Logger.info(TAG, "download fail! not enough space!");
            EventBus.getDefault().post(new DownloadVideoVo(true, DownloadVideoVo.RET_FAIL_NO_ENOUGH_SPACE, 100, event.transaction));
            return;
        }


        boolean createDirs = FileUtils.createDirs(CameraStorage.getVideoDirPath());
        if (!createDirs) {
            EventBus.getDefault().post(new DownloadVideoVo(true, DownloadVideoVo.RET_FAIL_COMMON, 100, event.transaction));
            return;
        }

        // A local file whose length equals the expected size counts as complete. For example,
        // event.size 5,000,000 and a 5,000,000-byte file is registered and reported as success
        // without contacting the camera. A 3,000,000-byte leftover is deleted and downloaded again
        // from the start.
        boolean fileExists = CameraStorage.isVideoFileExists(event.name);
        if (fileExists) {
            File file = new File(CameraStorage.getVideoFilePath(event.name));
            if (file.length() == event.size) {
                CameraStorage.addLocalVideo(event.cameraVideo);
                EventBus.getDefault().post(new DownloadVideoVo(true, DownloadVideoVo.RET_SUCCESS, 100, event.transaction));
                Logger.info(TAG, "the file already download.");
                return;
            } else {
                Logger.info(TAG, "the file is invalided, delete file and download againt.");
                FileUtils.deleteFile(file);
            }
        }

        // Reached only when storage is present, has room, the directory exists and no complete
        // copy is on disk.
        currentService.downloadVideo(event);
    }

    @Override
    public void querySettings(QueryCamSettingsEvent event) {
        currentService.querySettings(event);
    }

    @Override
    public void queryWifiInfo(GetWifiInfoEvent getWifiInfoEvent) {
        currentService.queryWifiInfo(getWifiInfoEvent);
    }

    @Override
    public boolean isSupportedScene(CamScene scene) {
        return currentService.isSupportedScene(scene);
    }

    @Override
    public String getFormatSdUrl() {
        return currentService.getFormatSdUrl();
    }

    @Override
    public void getCamVersion(GetCamVersionEvent event, NetworkInterceptor callback) {
        currentService.getCamVersion(event, callback);
    }

    @Override
    public void pullInfoFileList(NetworkInterceptor callback) {
        currentService.pullInfoFileList(callback);
    }

    @Override
    public String getGsensorUrl(int value) {
        return currentService.getGsensorUrl(value);
    }

    @Override
    public List<DriveInfo> parseDriveInfo(BaseResponse driveInfoResp) {
        return currentService.parseDriveInfo(driveInfoResp);
    }

    @Override
    public String getFileUrl(String path) {
        // The platform gives a path, and RoavCamConfig.url turns it into the full address used by
        // callers.
        return RoavCamConfig.url(currentService.getFileUrl(path));
    }

    @Override
    public String buildThumbUrl(String videoPath) {
        // An empty path returns an empty string here instead of asking the platform to build a URL
        // from nothing.
        if (FormatUtils.isEmptyString(videoPath)) {
            Logger.error(TAG, "buildTumbUrl:video path is null");
            return "";
        }
        return RoavCamConfig.url(currentService.buildThumbUrl(videoPath));
    }

    @Override
    public void sendCommandWithCallback(CommonCamCmdEvent event, BaseVo vo, NetworkInterceptor callback) {
        // As in sendCommand, an empty URL returns early, so the callback is never invoked for this
        // request.
        if (FormatUtils.isEmptyString(event.url)) {
            return;
        }
        currentService.sendCommandWithCallback(event, vo, callback);
    }

    @Override
    public String getModeSwitchUrl(int mode) {
        return currentService.getModeSwitchUrl(mode);
    }

    @Override
    public void sendHeartbeat(NetworkInterceptor callback) {
        currentService.sendHeartbeat(callback);
    }

    @Override
    public String getWifiRestartUrl() {
        return currentService.getWifiRestartUrl();
    }

    @Override
    public String getLoopLengthUrl(int value) {
        return currentService.getLoopLengthUrl(value);
    }

    @Override
    public void uploadFirmware(UploadFWEvent event) {
        currentService.uploadFirmware(event);
    }

    @Override
    public void removeVideo(RemoveCamVideoEvent removeCamVideoEvent) {
        currentService.removeVideo(removeCamVideoEvent);
    }

    @Override
    public void syncCameraClock() {
        currentService.syncCameraClock();
    }

    @Override
    public void stopRecording() {
        currentService.stopRecording();
    }

    @Override
    public String getParkingModeUrl(int value) {
        return currentService.getParkingModeUrl(value);
    }

    @Override
    public void setWatermark(boolean on, CommonCamCmdEvent event, BaseVo vo) {
        currentService.setWatermark(on, event, vo);
    }

    @Override
    public String getResolutionUrl(int value) {
        return currentService.getResolutionUrl(value);
    }

    @Override
    public void removeVideoList(RemoveCamVideoListEvent removeVideoList) {
        currentService.removeVideoList(removeVideoList);
    }

    @Override
    public String getMicUrl(boolean on) {
        return currentService.getMicUrl(on);
    }

    @Override
    public String getScreenOffUrl(int value) {
        return currentService.getScreenOffUrl(value);
    }

    @Override
    public void queryVideoList(GetCamVideoListEvent event) {
        currentService.queryVideoList(event);
    }
}
