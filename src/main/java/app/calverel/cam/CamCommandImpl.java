/*
 * Implements the camera command API by building command URLs for the camera's fixed HTTP host and
 * sending them through NetworkClient with CamNetworkTaskBuilder. Settings, version and Wi-Fi
 * queries store what comes back through CameraStorage or KeyValueFacade. Downloads, uploads and
 * deletions report progress and results as EventBus posts that carry the caller's transaction.
 * isSupportedScene ties connection, setting and update steps to the mode held by
 * DvrModeController. A video list response is sorted and grouped into sections, and batch deletion
 * sends one request at a time, with each success starting the next. The only state kept is weak
 * references to the last list and download tasks and a cancel flag for batch removal.
 */
package app.calverel.cam;

import api.CamCommandApi;
import config.AppConstants;
import app.device.DeviceManager;
import dvr.mode.DvrModeController;
import app.keyvalue.KeyValueFacade;
import dvr.DvrStateController;
import app.statistics.Statistics;
import app.camera.storage.CameraStorage;
import app.camera.storage.FileNameUtils;
import app.camera.storage.FormatUtils;
import app.camera.storage.StringFormatUtils;
import app.camera.storage.VersionUtils;
import sync.SyncTaskManager;
import upgrade.state.AppUpgradeState;
import app.util.FileUtils;
import app.calverel.video.VideoUtil;

import android.net.Uri;

import com.arasthel.asyncjob.AsyncJob;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.netnew.NetworkClient;
import com.nortetia.roav.base.netnew.NetworkInterceptor;
import com.nortetia.roav.base.netnew.NetworkTask;
import com.nortetia.roav.base.netnew.ProgressListener;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.base.dvr.event.CommonCamCmdEvent;
import com.nortetia.roav.sdk.calverel.base.dvr.net.CommonCamCmdResponse;
import com.nortetia.roav.sdk.calverel.base.net.CamNetworkTaskBuilder;
import com.nortetia.roav.sdk.calverel.core.cam.CamScene;
import com.nortetia.roav.sdk.calverel.firmware.event.UploadFWEvent;
import com.nortetia.roav.sdk.calverel.firmware.vo.UploadFWVo;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.jxw.mode.DvrMode;
import com.nortetia.roav.sdk.calverel.jxw.mode.RecordStatus;
import com.nortetia.roav.sdk.calverel.setting.event.GetCamVersionEvent;
import com.nortetia.roav.sdk.calverel.setting.event.GetWifiInfoEvent;
import com.nortetia.roav.sdk.calverel.setting.event.QueryCamSettingsEvent;
import com.nortetia.roav.sdk.calverel.setting.net.GetCamVersionResponse;
import com.nortetia.roav.sdk.calverel.setting.net.GetPasswordResponse;
import com.nortetia.roav.sdk.calverel.setting.net.QueryCamSettingsResponse;
import com.nortetia.roav.sdk.calverel.setting.vo.GetCamVersionVo;
import com.nortetia.roav.sdk.calverel.setting.vo.GetPasswordVo;
import com.nortetia.roav.sdk.calverel.setting.vo.QueryCamSettingsVo;
import com.nortetia.roav.sdk.calverel.video.event.DownloadVideoEvent;
import com.nortetia.roav.sdk.calverel.video.event.GetCamVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.event.RemoveCamVideoEvent;
import com.nortetia.roav.sdk.calverel.video.event.RemoveCamVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.model.StorageVideoItem;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;
import com.nortetia.roav.sdk.calverel.video.model.VideoSection;
import com.nortetia.roav.sdk.calverel.video.net.GetCamVideoListResponse;
import com.nortetia.roav.sdk.calverel.video.vo.DownloadVideoVo;
import com.nortetia.roav.sdk.calverel.video.vo.GetCamVideoListVo;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveCamVideoListVo;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveCamVideoStateVo;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveCamVideoVo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Dash Cam 行车记录仪 的API实现类
 */
class CamCommandImpl implements CamCommandApi {
    /**
     * Log tag shared by every Logger call in this class.
     */
    private static final String TAG = "CamCommandImpl";
    /**
     * Weak reference to the most recent download task, read by cancelVideoDownload; the reference
     * alone does not keep the task alive, so a finished and collected task reads back as null.
     */
    private WeakReference<NetworkTask> downloadTaskRef;
    /**
     * Stop flag for batch removal, reset to false before each batch and checked at the start of
     * every removeCamFilesFrom step, so the chain ends before its next request when the flag is
     * set.
     */
    private boolean removeCancelled;
    /**
     * Weak reference to the last task started by queryVideoList, replaced on each call.
     */
    private WeakReference<NetworkTask> listTaskRef;

    /**
     * Setting URLs like this one are only built and returned here; the caller sends them. The int
     * is written into par unchanged, so any range check is the caller's.
     */
    @Override
    public String getResolutionUrl(int value) {
        return StringFormatUtils.format("http://192.168.1.254/?custom=1&cmd=2002&par=%d", value);
    }

    @Override
    public String getLoopLengthUrl(int value) {
        return StringFormatUtils.format("http://192.168.1.254/?custom=1&cmd=2003&par=%d", value);
    }

    /**
     * The boolean is mapped to par 1 for true and 0 for false.
     */
    @Override
    public String getMicUrl(boolean open) {
        return StringFormatUtils.format("http://192.168.1.254/?custom=1&cmd=2007&par=%d", open ? 1 : 0);
    }

    @Override
    public String getGsensorUrl(int value) {
        return StringFormatUtils.format("http://192.168.1.254/?custom=1&cmd=2011&par=%d", value);
    }

    /**
     * The mode value goes into par as given, with no check against DvrMode.
     */
    @Override
    public String getModeSwitchUrl(int mode) {
        return StringFormatUtils.format("http://192.168.1.254/?custom=1&cmd=3001&par=%d",
                mode);
    }

    /**
     * Only the password reaches the URL, percent-encoded with Uri.encode so spaces, ampersands and
     * other reserved characters stay inside the str parameter.
     */
    @Override
    public String getSetWifiPasswordUrl(String ssid, String password) {
        return StringFormatUtils.format("http://192.168.1.254/?custom=1&cmd=3004&str=%s",
                Uri.encode(password));
    }

    /**
     * Fixed URL with no arguments; building it has no effect on the camera until the caller sends
     * it.
     */
    @Override
    public String getFormatSdUrl() {
        return StringFormatUtils.format("http://192.168.1.254/?custom=1&cmd=3010&par=1");
    }

    @Override
    public String getWifiRestartUrl() {
        return StringFormatUtils.format("http://192.168.1.254/?custom=1&cmd=3018");
    }

    @Override
    public String getScreenOffUrl(int value) {
        return StringFormatUtils.format("http://192.168.1.254/?custom=1&cmd=9992&par=%d", value);
    }

    @Override
    public String getParkingModeUrl(int value) {
        return StringFormatUtils.format("http://192.168.1.254/?custom=1&cmd=9993&par=%d", value);
    }

    /**
     * Picks one of two thumbnail command suffixes from the device type and stored firmware
     * version. A1 units from 1.3 up and C1 units from 8.4 up get cmd 4001, older ones get 4002,
     * and any other type always gets 4001; for example a C1 reporting 8.3 gets 4002.
     */
    @Override
    public String buildThumbUrl(String filePath) {

        final String currentSWVersion = CameraStorage.getCameraVersion();
        String deviceCmdUrl;
        switch (DeviceManager.getInstance().getDeviceType()) {
            case DeviceA1:
                // Both sides go through VersionUtils.parseVersionCode so dotted strings compare as
                // codes rather than as text.
                if (VersionUtils.parseVersionCode(currentSWVersion) >= VersionUtils.parseVersionCode("1.3"))
                    deviceCmdUrl = buildFileCmd4001Url(filePath);
                else
                    deviceCmdUrl = buildFileCmd4002Url(filePath);
                break;
            case DeviceC1:
                if (VersionUtils.parseVersionCode(currentSWVersion) >= VersionUtils.parseVersionCode("8.4"))
                    deviceCmdUrl = buildFileCmd4001Url(filePath);
                else
                    deviceCmdUrl = buildFileCmd4002Url(filePath);
                break;
            default:
                deviceCmdUrl = buildFileCmd4001Url(filePath);
                break;
        }
        return deviceCmdUrl;
    }

    /**
     * Appends the query to the file URL from getFileUrl; a path shorter than three characters
     * gives an empty base, so the result is the bare query string.
     */
    private String buildFileCmd4001Url(String filePath) {
        return getFileUrl(filePath) + "?custom=1&cmd=4001";
    }

    private String buildFileCmd4002Url(String filePath) {
        return getFileUrl(filePath) + "?custom=1&cmd=4002";
    }

    /**
     * The file path is placed in str as given, with no encoding step.
     */
    public String buildRemoveFileUrl(String fileName) {
        return StringFormatUtils.format("http://192.168.1.254/?custom=1&cmd=4003&str=%s", fileName);
    }

    /**
     * Requests the current settings and turns the raw Cmd and Status pair into a setting entry,
     * stored on both the response and the vo so either consumer sees it.
     */
    @Override
    public void querySettings(QueryCamSettingsEvent event) {
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url("http://192.168.1.254/?custom=1&cmd=3014")
                .transaction(event.transaction)
                .voClass(QueryCamSettingsVo.class)
                .respClass(QueryCamSettingsResponse.class)
                .interceptor(new NetworkInterceptor<QueryCamSettingsVo, QueryCamSettingsResponse>() {
                    @Override
                    public boolean onResponse(QueryCamSettingsVo vo, QueryCamSettingsResponse resp) {
                        resp.entry = QueryCamSettingsResponse.toSettingEntry(resp.Cmd, resp.Status);
                        vo.setEntry(resp.entry);
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String error) {
                        return false;
                    }
                }).build());
    }

    /**
     * Mixes checks and actions: the CHECK cases return a boolean from the current mode, while the
     * action cases change mode or start work and fall through to the final return false.
     */
    @Override
    public boolean isSupportedScene(CamScene scene) {
        switch (scene) {
            case CONECTED:
                DvrModeController.getInstance().onDeviceConnected();
                break;
            // Passes only while the camera is in Movie mode.
            case DISCONNECT_CHECK: {
                return DvrModeController.getInstance().getCurrMode() == DvrMode.Movie;
            }
            case DISCONNECT_BEFORE:
                DvrModeController.getInstance().onBeforeDisconnect();
                break;
            case DISCONNECT_AFTER:
                DvrModeController.getInstance().onDeviceDisconnected();
                break;
            // Order of the follow-up work after a sync: clock first, then the Wi-Fi info query,
            // then the sync manager is told the sync is finished. Both requests are queued without
            // waiting for their replies.
            case SYSNC_AFTER:
                CamServiceRouter.getInstance().syncCameraClock();
                CamServiceRouter.getInstance().queryWifiInfo(new GetWifiInfoEvent(""));
                SyncTaskManager.getInstance().onSyncFinished();
                break;
            case PULL_INFO_CHECK:
                Logger.debug(TAG, "currMode=" + DvrModeController.getInstance().getCurrMode());
                return DvrModeController.getInstance().getCurrMode() == DvrMode.PlayBack;
            // When not yet in PlayBack, this asks for PlayBack and still returns false, so the
            // caller sees the first check fail and can check again after the switch.
            case PULL_LIST_CHECK:
                boolean isPlayback = DvrModeController.getInstance().getCurrMode() == DvrMode.PlayBack;
                if (!isPlayback) {
                    Logger.debug(TAG, "try set playback mode on list!");
                    DvrModeController.getInstance().setNextMode(DvrMode.PlayBack);
                }
                return isPlayback;
            // Settings are allowed only in Movie mode with no recording running.
            case SETTING_CHECK:
                return DvrModeController.getInstance().getCurrMode() == DvrMode.Movie
                        && DvrModeController.getInstance().getRecordStatus() == RecordStatus.NoRecording;
            case ENTER_SETTING:
                Logger.debug(TAG, "change Mode to movie");
                DvrModeController.getInstance().setNextMode(DvrMode.Movie);
                break;
            case EXIT_SETTING:
                Logger.debug(TAG, "change Mode to playback");
                DvrModeController.getInstance().setNextMode(DvrMode.PlayBack);
                break;
            // Passes only in PlayBack mode; otherwise a stop-recording command is sent and false
            // is returned, so the caller has to check again.
            case UPDATE_CHECK:
                boolean isMovie = DvrModeController.getInstance().getCurrMode() == DvrMode.PlayBack;
                if (!isMovie) {
                    Logger.debug(TAG, "try set stop record mode on update!");
                    CamServiceRouter.getInstance().stopRecording();
                }
                return isMovie;
            case UPDATE_FAIL:
                Logger.debug(TAG, "change Mode to movie");
                DvrModeController.getInstance().setNextMode(DvrMode.Movie);
                break;
            // After a password reset and reconnect the camera is set back to Movie mode.
            case RESET_PSW_RECONNECT:
                DvrModeController.getInstance().setNextMode(DvrMode.Movie);
                break;
        }
        return false;
    }

    /**
     * Heartbeat goes out through sendCommandWithCallback with a fresh BaseVo, so the caller's
     * interceptor receives the reply.
     */
    @Override
    public void sendHeartbeat(NetworkInterceptor interceptor) {
        sendCommandWithCallback(new CommonCamCmdEvent("http://192.168.1.254/?custom=1&cmd=3016"), new BaseVo(),
                interceptor);
    }

    /**
     * Stores the parsed version fields: version, software name and hardware version in
     * KeyValueFacade, and the serial in CameraStorage. The caller's interceptor, if any, is
     * invoked only after these writes, so it can already read the new values.
     */
    @Override
    public void getCamVersion(GetCamVersionEvent event, NetworkInterceptor interceptor) {
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url("http://192.168.1.254/?custom=1&cmd=3012")
                .transaction(event.transaction)
                .voClass(GetCamVersionVo.class)
                .respClass(GetCamVersionResponse.class)
                .interceptor(new NetworkInterceptor<GetCamVersionVo, GetCamVersionResponse>() {
                    @Override
                    public boolean onResponse(GetCamVersionVo vo, GetCamVersionResponse resp) {
                        // The parsed version object replaces the field on the response before any
                        // of its parts are stored.
                        resp.camVersion = GetCamVersionResponse.toCameraVersion(resp);
                        KeyValueFacade.put("cam_version", resp.camVersion.version);
                        KeyValueFacade.put("cam_version_sw_name", resp.camVersion.versionSWName);
                        CameraStorage.saveCameraSn(resp.camVersion.roavSN);
                        KeyValueFacade.put("cam_hw_ver", resp.camVersion.hwVer);
                        if (interceptor != null)
                            interceptor.onResponse(vo, resp);
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String error) {
                        if (interceptor != null)
                            interceptor.onFailure(resCode, error);
                        return false;
                    }
                }).build());
    }

    /**
     * Fetches the camera file list and groups it into sections. Normal and locked videos are split
     * out and marked against the locally downloaded list, then both are set on the response and
     * the vo.
     */
    @Override
    public void queryVideoList(GetCamVideoListEvent event) {
        NetworkTask task = new CamNetworkTaskBuilder<>()
                .url("http://192.168.1.254/?custom=1&cmd=3015")
                .transaction(event.transaction)
                .respClass(GetCamVideoListResponse.class)
                .voClass(GetCamVideoListVo.class)
                .interceptor(new NetworkInterceptor<GetCamVideoListVo, GetCamVideoListResponse>() {
                    @Override
                    public boolean onResponse(GetCamVideoListVo vo, GetCamVideoListResponse resp) {
                        List<VideoSection> sections = toVideoSections(resp);
                        // An empty or unparseable list leaves itemList and lockList unset on the
                        // response and vo.
                        if (sections == null || sections.size() == 0) {
                            return false;
                        }
                        // The local list is read once and used to mark both the normal and the
                        // locked lists.
                        List<StorageVideoItem> local = CameraStorage.getLocalVideoList();
                        List<VideoIndication> normal = VideoUtil.toNormalVideoList(sections);
                        normal = VideoUtil.markDownloadedVideos(normal, local);
                        resp.itemList = normal;

                        List<VideoIndication> locked = VideoUtil.toLockVideoList(sections);
                        locked = VideoUtil.markDownloadedVideos(locked, local);
                        resp.lockList = locked;

                        vo.setItemList(normal);
                        vo.setLockList(locked);
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String error) {
                        return false;
                    }
                }).build();
        // Keeps a weak reference to this list task before it runs; any earlier reference is
        // replaced.
        this.listTaskRef = new WeakReference<NetworkTask>(task);
        NetworkClient.execute(task);
    }

    /**
     * Uses the same list command as queryVideoList but hands the raw response straight to the
     * given interceptor without building sections. The interceptor is dereferenced in both
     * callbacks, so it must not be null.
     */
    @Override
    public void pullInfoFileList(NetworkInterceptor interceptor) {
        Logger.info(TAG, "==Pull Info File List==");
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url("http://192.168.1.254/?custom=1&cmd=3015")
                .respClass(GetCamVideoListResponse.class)
                .interceptor(new NetworkInterceptor<BaseVo, GetCamVideoListResponse>() {
                    @Override
                    public boolean onResponse(BaseVo vo, GetCamVideoListResponse resp) {
                        return interceptor.onResponse(vo, resp);
                    }

                    @Override
                    public boolean onFailure(int resCode, String error) {
                        return interceptor.onFailure(resCode, error);
                    }
                }).build());
    }

    /**
     * Fire-and-forget variant: no interceptor is attached, so the result is seen only through the
     * vo and the task machinery.
     */
    @Override
    public void sendCommand(CommonCamCmdEvent event, BaseVo vo) {
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url(event.url)
                .request(event.request())
                .vo(vo)
                .respClass(CommonCamCmdResponse.class)
                .build());
    }

    /**
     * Same request as sendCommand with the caller's interceptor attached; the interceptor may be
     * null, as it is simply handed to the builder.
     */
    @Override
    public void sendCommandWithCallback(CommonCamCmdEvent event, BaseVo vo, NetworkInterceptor interceptor) {
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url(event.url)
                .request(event.request())
                .vo(vo)
                .interceptor(interceptor)
                .respClass(CommonCamCmdResponse.class)
                .build());
    }

    /**
     * Both strings come from one currentTimeMillis reading, so the date and time match even if
     * midnight passes between the two formats. They are formatted with the device's default time
     * zone and sent as two separate commands without waiting for either reply.
     */
    @Override
    public void syncCameraClock() {
        long currentTime = System.currentTimeMillis();
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(currentTime);
        String dateUrl = StringFormatUtils.format("http://192.168.1.254/?custom=1&cmd=3005&str=%s", dateStr);
        Logger.info(TAG, "==sync dvr date:" + dateStr);
        CommonCamCmdEvent setDateCommand = new CommonCamCmdEvent(dateUrl);

        String timeStr = new SimpleDateFormat("HH:mm:ss").format(currentTime);
        String timeUrl = StringFormatUtils.format("http://192.168.1.254/?custom=1&cmd=3006&str=%s", timeStr);
        Logger.info(TAG, "==sync dvr time:" + timeStr);
        CommonCamCmdEvent setTimeCommand = new CommonCamCmdEvent(timeUrl);

        sendCommand(setDateCommand, new BaseVo());
        sendCommand(setTimeCommand, new BaseVo());

    }

    /**
     * Reads the camera's Wi-Fi passphrase and saves it through CameraStorage; a null response is
     * ignored and failures store nothing.
     */
    @Override
    public void queryWifiInfo(GetWifiInfoEvent event) {
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url("http://192.168.1.254/?custom=1&cmd=3029")
                .request(event.request())
                .vo(new GetPasswordVo(event.transaction))
                .respClass(GetPasswordResponse.class)
                .interceptor(new NetworkInterceptor<GetPasswordVo, GetPasswordResponse>() {
                    @Override
                    public boolean onResponse(GetPasswordVo vo, GetPasswordResponse response) {
                        if (response == null) {
                            return false;
                        }
                        Logger.debug(TAG, "handleGetWifiInfo onResponse password received");
                        CameraStorage.saveWifiPassword(response.PASSPHRASE);
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String error) {
                        return false;
                    }

                }).build());
    }


    /**
     * Overwrites the url on the caller's event before sending, so the event passed in now carries
     * the watermark URL.
     */
    @Override
    public void setWatermark(boolean open, CommonCamCmdEvent event, BaseVo vo) {
        event.url = StringFormatUtils.format("http://192.168.1.254/?custom=1&cmd=2008&par=%d", open ? 1 : 0);
        sendCommand(event, vo);
    }

    /**
     * Sends the stop command with par 0 and a new BaseVo; no reply is awaited here.
     */
    @Override
    public void stopRecording() {
        CommonCamCmdEvent endCmd = new CommonCamCmdEvent();
        endCmd.url = "http://192.168.1.254/?custom=1&cmd=2001&par=0";
        sendCommand(endCmd, new BaseVo());
    }

    /**
     * Downloads one camera video to event.path using three threads and a 30 timeout. Progress
     * posts DownloadVideoVo with false and code 1, while the final post always carries true and a
     * result code. The start time in seconds is kept so the success branch can report the elapsed
     * seconds; for example a start at 1000 and a finish at 1045 reports 45.
     */
    @Override
    public void downloadVideo(DownloadVideoEvent event) {
        final long startTime = System.currentTimeMillis() / 1000;
        String url = event.url;
        String localPath = event.path;
        NetworkTask task = new CamNetworkTaskBuilder<>()
                .url(url)
                .type(NetworkTask.NetType.Download)
                .method(NetworkTask.Method.Get)
                .request(event.request())
                .localPath(localPath)
                .respClass(BaseResponse.class)
                .voClass(DownloadVideoVo.class)
                .threadCount(3)
                .timeOut(30)
                .progressListener(new ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        Logger.debug(TAG, "download progress:" + progress);
                        EventBus.getDefault().post(
                                new DownloadVideoVo(false,
                                        1,
                                        progress, event.transaction));
                    }
                })
                .interceptor(new NetworkInterceptor<DownloadVideoVo, BaseResponse>() {
                    @Override
                    public boolean onResponse(DownloadVideoVo vo, BaseResponse resp) {
                        File localFile = new File(CameraStorage.getVideoFilePath(event.name));
                        // Success is judged only by the local file length matching event.size. On
                        // a mismatch the partial file is deleted and RET_FAIL_COMMON is posted.
                        if (localFile.length() == event.size) {
                            Logger.debug(TAG, "download success");
                            CameraStorage.addLocalVideo(event.cameraVideo);
                            EventBus.getDefault().post(
                                    new DownloadVideoVo(true,
                                            DownloadVideoVo.RET_SUCCESS,
                                            100, event.transaction));
                            Statistics.reportEventWithValue("calverel videos", "download", "Time", System.currentTimeMillis() / 1000 - startTime);
                        } else {
                            Logger.debug(TAG, "local video invalid, and delete file");
                            //文件不完整需删除
                            FileUtils.deleteFile(localFile);
                            EventBus.getDefault().post(
                                    new DownloadVideoVo(true,
                                            DownloadVideoVo.RET_FAIL_COMMON,
                                            100, event.transaction));
                        }
                        return true;
                    }

                    @Override
                    public boolean onFailure(int resCode, String error) {
                        // A failure deletes the stored video file only when CameraStorage reports
                        // it exists. resCode 10010 is posted as RET_FAIL_CANCEL and every other
                        // code as RET_FAIL_NETWORK.
                        Logger.debug(TAG, "download failed, resCode=" + resCode);
                        //文件不完整需删除
                        Logger.debug(TAG, "download fail, and delete file");
                        if (CameraStorage.hasLocalVideo(event.name)) {
                            FileUtils.deletePath(CameraStorage.getVideoFilePath(event.name));
                        }
                        EventBus.getDefault().post(
                                new DownloadVideoVo(true, resCode == 10010 ? DownloadVideoVo.RET_FAIL_CANCEL : DownloadVideoVo.RET_FAIL_NETWORK, 100,
                                        event.transaction));
                        return true;
                    }
                })
                .build();
        // Stored before execute so cancelVideoDownload can reach the task as soon as it is
        // running; a newer download replaces it.
        downloadTaskRef = new WeakReference<NetworkTask>(task);
        NetworkClient.execute(task);
    }

    /**
     * Cancels only the most recent download, and only while its task is still reachable; with no
     * download started, or the task collected, it logs and returns.
     */
    @Override
    public void cancelVideoDownload() {
        NetworkTask task = downloadTaskRef == null ? null : downloadTaskRef.get();
        Logger.debug(TAG, "downloadFirewareCancel, downloadTaskRef=" + downloadTaskRef + ", task="
                + task);
        if (task == null)
            return;
        NetworkClient.cancel(task);
    }

    /**
     * Uploads the firmware file at event.path as a form POST with one form header and three
     * threads. Progress is posted as UploadFWVo with both flags false; a failure notifies
     * DvrStateController, while a response is only logged.
     */
    @Override
    public void uploadFirmware(final UploadFWEvent event) {
        // The romUploading flag is set before the upload starts and is not cleared on either callback
        // here.
        AppUpgradeState.getInstance().setRomUploading(true);
        Map<String, String> param = new HashMap<String, String>();
        param.put("file", "fileupdata2");
        Logger.debug(TAG, "upload firmware, url=http://192.168.1.254/?custom=1&cmd=5001&par=1"
                + ", formHeader=" + param);
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url("http://192.168.1.254/?custom=1&cmd=5001&par=1")
                .type(NetworkTask.NetType.Upload)
                .method(NetworkTask.Method.Post)
                .postType(NetworkTask.PostType.FORM)
                .request(event.request())
                .localPath(event.path)
                .formHeaders(param)
                .timeOut(30)
                .respClass(BaseResponse.class)
                .voClass(UploadFWVo.class)
                .threadCount(3)
                .progressListener(new ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        EventBus.getDefault().post(
                                new UploadFWVo(false, false,
                                        progress, event.transaction));
                    }
                })
                .interceptor(new NetworkInterceptor<UploadFWVo, BaseResponse>() {
                    @Override
                    public boolean onResponse(UploadFWVo vo, BaseResponse resp) {
                        Logger.debug(TAG, "upload fireware onrespone");
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String error) {
                        Logger.debug(TAG, "upload fireware onfailed, resCode=" + resCode);
                        DvrStateController.onUploadFailed();
                        return false;
                    }
                }).build());
    }

    /**
     * Turns a camera path into an HTTP URL. Backslashes become slashes and the first two
     * characters are dropped before the host is prepended; for example A:\DIR\x.MP4 becomes
     * /DIR/x.MP4 after the host. Null or paths shorter than three characters give an empty string.
     */
    @Override
    public String getFileUrl(String path) {
        int pathLen = path == null ? 0 : path.length();
        if (pathLen < 3)
            return "";
        // Cutting at path.length() is valid on the replaced string because each backslash is
        // swapped for exactly one slash, so the length does not change.
        String subString = path.replace("\\", "/").substring(2, path.length());
        return "http://192.168.1.254" + subString;
    }

    /**
     * Builds one DriveInfo per list entry, with an info file name and an info file URL. The cast
     * assumes a GetCamVideoListResponse, and an empty or missing LIST returns null rather than an
     * empty list.
     */
    @Override
    public List<DriveInfo> parseDriveInfo(BaseResponse file) {
        GetCamVideoListResponse fileList = (GetCamVideoListResponse) file;
        List<GetCamVideoListResponse.FileListEntry> entries = fileList.LIST;
        int count = entries == null ? 0 : entries.size();
        if (count == 0)
            return null;
        List<DriveInfo> list = new ArrayList<>(count);
        Logger.debug(TAG, "toDriveInfoEntry, total count=" + count);
        for (int i = 0; i < count; i++) {
            GetCamVideoListResponse.CamFileInfo info = entries.get(i).File;
            DriveInfo di = new DriveInfo();
            di.name = FileNameUtils.toInfoFileName(info.NAME);
            di.url = infoFilePath(info.FPATH);
            list.add(di);
        }
        return list;
    }

    /**
     * Swaps the extension of the file URL for info; for example .../x.MP4 becomes .../x.info. An
     * empty path, an empty URL or a URL with no dot gives an empty string.
     */
    private String infoFilePath(String fpath) {
        if (FormatUtils.isEmptyString(fpath))
            return "";
        String url = getFileUrl(fpath);
        int len = url == null ? 0 : url.length();
        if (len == 0)
            return "";
        int pos = url.lastIndexOf(".");
        if (pos != -1)
            return url.substring(0, pos + 1) + "info";
        else
            return "";
    }

    /**
     * Deletes one camera file and posts RemoveCamVideoVo with the camera's own success flag on a
     * response, or false on a failure, always carrying the video and transaction from the event.
     */
    @Override
    public void removeVideo(RemoveCamVideoEvent event) {
        final RemoveCamVideoEvent removeEvent = event;
        final String url = buildRemoveFileUrl(event.vi.path);
        Logger.debug(TAG, "remove cam file(" + url + ") start");
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url(url)
                .transaction(event.transaction)
                .respClass(CommonCamCmdResponse.class)
                .voClass(BaseVo.class)
                .interceptor(new NetworkInterceptor<BaseVo, BaseResponse>() {
                    @Override
                    public boolean onResponse(BaseVo vo, BaseResponse resp) {
                        Logger.debug(TAG, "remove cam file(" + url + ") success!");
                        EventBus.getDefault().post(
                                new RemoveCamVideoVo(resp.isSuccess(), removeEvent.vi, removeEvent.transaction));
                        return true;
                    }

                    @Override
                    public boolean onFailure(int resCode, String error) {
                        Logger.debug(TAG, "remove cam file(" + url + ") fail!");
                        EventBus.getDefault().post(new RemoveCamVideoVo(false, removeEvent.vi, removeEvent.transaction));
                        return true;
                    }
                }).build());
    }

    /**
     * Runs on a background thread. It first posts the full lists with nothing removed so listeners
     * start from the current state, then clears the cancel flag and starts the sequential removal
     * at index 0.
     */
    @Override
    public void removeVideoList(RemoveCamVideoListEvent event) {
        final RemoveCamVideoListEvent fEvent = event;
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                List<VideoSection> sections = VideoUtil.toVideoSections(VideoUtil.removeMatchedVideos(fEvent.totalList,
                        new ArrayList<VideoIndication>()));
                List<VideoIndication> normal = VideoUtil.toNormalVideoList(sections);
                List<VideoIndication> locked = VideoUtil.toLockVideoList(sections);
                EventBus.getDefault().post(new RemoveCamVideoListVo(fEvent.transaction, normal, locked));
                removeCancelled = false;
                removeCamFilesFrom(fEvent, 0);
            }
        });
    }

    /**
     * Returns null for a response of another type or with no entries. Otherwise it sorts the
     * entries by time ascending, skips those that fail to parse, and starts a new section whenever
     * VideoUtil.isNewSection says so. The sections are then ordered days descending, times
     * ascending within a day.
     */
    public List<VideoSection> toVideoSections(BaseResponse file) {
        if (!(file instanceof GetCamVideoListResponse))
            return null;
        List<GetCamVideoListResponse.FileListEntry> entries = ((GetCamVideoListResponse) file).LIST;
        int count = entries == null ? 0 : entries.size();
        if (count == 0) {
            return null;
        }
        // Sorts the response's own LIST in place, so the caller's response object is reordered
        // too.
        Collections.sort(entries, new GetCamVideoListResponse.TimeAscComparator());
        List<VideoSection> sections = new ArrayList<>(count / 3);
        Logger.debug(TAG, "toVideoSection, total count=" + count);
        VideoSection section = null;
        VideoIndication prev = null;
        for (int i = 0; i < count; i++) {
            GetCamVideoListResponse.FileListEntry entry = entries.get(i);
            VideoIndication vi = toVideoIndication(entry);
            if (vi == null) {
                continue;
            }
            // The first parsed item has prev null; section is only created inside this branch, so
            // isNewSection must report a new section for it or addVideo below meets a null
            // section.
            if (VideoUtil.isNewSection(prev, vi)) {
                Logger.debug(TAG, "Camera Section Start");
                if (section != null) {
                    sections.add(section);
                }
                section = new VideoSection();
            }

            Logger.debug(TAG, "item[" + i + "]: " + vi.name);
            section.addVideo(vi);
            prev = vi;
        }
        // The open section is added after the loop. Earlier sections are added when the next one
        // starts.
        if (section != null) {
            sections.add(section);
        }
        Collections.sort(sections, new VideoSection.DayDescTimeAscComparator());
        return sections;
    }

    // Removes the files one after another, starting at index, and reports progress after each one
    private void removeCamFilesFrom(final RemoveCamVideoListEvent fEvent, final int index) {
        if (removeCancelled) {
            return;
        }
        final int total = fEvent.removeList.size();
        if (index > total - 1) {
            Logger.debug(TAG, "remove cam file list finish");
            EventBus.getDefault().post(new RemoveCamVideoStateVo(total + 1, total, true, null));
            return;
        }
        final VideoIndication vi = fEvent.removeList.get(index);
        final String url = buildRemoveFileUrl(vi.path);
        Logger.debug(TAG, "remove cam file(" + url + ") start");
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url(url)
                .transaction(fEvent.transaction)
                .respClass(CommonCamCmdResponse.class)
                .voClass(BaseVo.class)
                .interceptor(new NetworkInterceptor<BaseVo, BaseResponse>() {
                    @Override
                    public boolean onResponse(BaseVo vo, BaseResponse resp) {
                        // Rebuilds the visible lists by removing every file deleted so far,
                        // indices 0 through index, from totalList; after the second success the
                        // first two files are removed.
                        List<VideoIndication> lastList = new ArrayList<VideoIndication>();
                        for (int tempIndex = 0; tempIndex < index + 1; tempIndex++) {
                            lastList.add(fEvent.removeList.get(tempIndex));
                        }
                        List<VideoSection> sections = VideoUtil.toVideoSections(VideoUtil.removeMatchedVideos(fEvent.totalList, lastList));
                        List<VideoIndication> normal = VideoUtil.toNormalVideoList(sections);
                        List<VideoIndication> locked = VideoUtil.toLockVideoList(sections);
                        EventBus.getDefault().post(new RemoveCamVideoListVo(fEvent.transaction, normal, locked));
                        Logger.debug(TAG, "remove cam file(" + url + ") success!");
                        // Progress counts finished files, so a success at index 0 of 3 posts 1 of
                        // 3 before the next request starts.
                        EventBus.getDefault().post(new RemoveCamVideoStateVo((index + 1), total, true, null));
                        removeCamFilesFrom(fEvent, index + 1);
                        lastList.clear();
                        return true;
                    }

                    @Override
                    public boolean onFailure(int resCode, String error) {
                        // A failure stops the chain and posts the unfinished files, from this
                        // index to the end, so the caller can retry just those; for example a
                        // failure at index 1 of 3 returns files 1 and 2.
                        EventBus.getDefault().post(new RemoveCamVideoStateVo(index, total, false, fEvent.removeList.subList(index, total)));
                        Logger.debug(TAG, "remove cam file(" + url + ") fail!");
                        return true;
                    }
                }).build());
    }

    /**
     * Begin time comes from the first FILE_NAME_TIME_LENGTH characters of the name in
     * yyyy_MMdd_HHmmss form, end time from the TIME field in yyyy/MM/dd HH:mm:ss form, and bit 0
     * of ATTR marks an emergency clip. Any exception, such as a short name, a null field or an
     * unparseable date, is logged and gives null, which toVideoSections skips.
     */
    private VideoIndication toVideoIndication(GetCamVideoListResponse.FileListEntry entry) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MMdd_HHmmss");
        try {
            long beginTime = sdf.parse(entry.File.NAME.substring(0, AppConstants.FILE_NAME_TIME_LENGTH)).getTime();
            // The same formatter instance is reused by switching its pattern before parsing the
            // end time.
            sdf.applyPattern("yyyy/MM/dd HH:mm:ss");
            long endTime = sdf.parse(entry.File.TIME).getTime();
            boolean emergency = (entry.File.ATTR & 1) == 1;
            VideoIndication vi = new VideoIndication(VideoIndication.TYPE_VIDEO,
                    VideoIndication.LOC_CAM,
                    emergency,
                    entry.File.NAME, entry.File.FPATH, entry.File.SIZE, beginTime, endTime);
            return vi;
        } catch (Exception e) {
            Logger.error(TAG, "file info to Video info failed!", e);
        }
        return null;
    }

}
