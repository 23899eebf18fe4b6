/*
 * Drives a dash cam over HTTP through its Config.cgi interface. The URL getters only return
 * command strings, while the other methods build a CamMStarNetworkTaskBuilder task and hand it to
 * NetworkClient. Results come back through NetworkInterceptor callbacks, which fill the passed VO,
 * store values in KeyValueFacade or CameraStorage, or post VOs on the default EventBus. The video
 * listing is parsed by toVideoSections into time-ordered sections and then split into normal and
 * locked lists. Batch deletes run one request at a time, each chained from the previous success.
 * The only shared state is the latest download task, kept so it can be cancelled, and the flag
 * that stops a delete chain.
 */
package app.calverel.cam;

import app.camera.storage.CameraStorage;
import app.camera.storage.FileNameUtils;
import app.camera.storage.StringFormatUtils;

import app.calverel.video.VideoUtil;
import app.device.DeviceManager;
import app.keyvalue.KeyValueFacade;
import app.socket.SocketManager;
import app.statistics.Statistics;
import app.util.FileUtils;
import api.CamCommandApi;
import dvr.mode.DvrModeController;
import app.executor.ExecutorHelper;
import setting.MStarCmdValues;
import upgrade.state.AppUpgradeState;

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
import com.nortetia.roav.sdk.calverel.base.dvr.net.CommonCamMStarCmdResponse;
import com.nortetia.roav.sdk.calverel.base.net.CamMStarNetworkTaskBuilder;
import com.nortetia.roav.sdk.calverel.core.cam.CamScene;
import com.nortetia.roav.sdk.calverel.firmware.event.UploadFWEvent;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.jxw.mode.DvrMode;
import com.nortetia.roav.sdk.calverel.setting.event.GetCamVersionEvent;
import com.nortetia.roav.sdk.calverel.setting.event.GetWifiInfoEvent;
import com.nortetia.roav.sdk.calverel.setting.event.QueryCamSettingsEvent;
import com.nortetia.roav.sdk.calverel.setting.net.GetCamMStarVersionResponse;
import com.nortetia.roav.sdk.calverel.setting.net.GetPasswordMStarResponse;
import com.nortetia.roav.sdk.calverel.setting.net.QueryCamMStarSettingsResponse;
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
import com.nortetia.roav.sdk.calverel.video.net.GetCamMStarVideoListResponse;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Camera commands for MStar dash cams, sent to the camera's CGI interface.
 */
class MStarCamController implements CamCommandApi {
    /**
     * Log tag used by every Logger call in this class except the watermark messages, which log
     * under "watermark".
     */
    private static final String TAG = "MStarCamController";

    /**
     * Holds the most recent video-list task; it is replaced on every queryVideoList call.
     */
    private WeakReference<NetworkTask> listTaskRef;
    /**
     * Only the latest download is tracked: each downloadVideo call overwrites this, so
     * cancelVideoDownload can reach only the most recently started download.
     */
    private WeakReference<NetworkTask> downloadTaskRef;
    /**
     * Checked at the start of every removeCamFiles step so a true value ends the delete chain
     * before the next request is sent; removeVideoList resets it to false before starting.
     */
    private boolean removeCancelled;

    /**
     * Cancels the tracked download through NetworkClient; it does nothing if no download was
     * started or the weak reference has already been cleared.
     */
    @Override
    public void cancelVideoDownload() {
        NetworkTask task = downloadTaskRef == null ? null : downloadTaskRef.get();
        Logger.i(TAG, "downloadFirewareCancel, downloadTaskRef=" +downloadTaskRef+", task="+task);
        if (task == null) {
            return;
        }
        NetworkClient.cancel(task);
    }

    /**
     * Turns a video-list response into sections of consecutive clips, returning null for a
     * response of another type or an empty listing. The listing is sorted oldest first in place,
     * so the response's own list is reordered. Clips of one second or less, and clips that
     * toVideoIndication cannot parse, are skipped. A new section opens whenever
     * VideoUtil.isNewSection says so, and the finished sections are reordered with
     * VideoSection.DayDescTimeAscComparator. For example, with five clips where isNewSection fires
     * on clips 1 and 4, the result is two sections of three clips and two clips.
     */
    public List<VideoSection> toVideoSections(BaseResponse response) {
        if (!(response instanceof GetCamMStarVideoListResponse)) {
            return null;
        }
        GetCamMStarVideoListResponse resp = (GetCamMStarVideoListResponse) response;

        List<GetCamMStarVideoListResponse.CamFileInfo> listing = resp.LIST;
        int count = listing == null ? 0 : listing.size();
        if (count == 0) {
            return null;
        }

        Collections.sort(listing, new GetCamMStarVideoListResponse.TimeAscComparator());
        // count / 3 is only the initial capacity, so a listing of 9 clips starts with room for 3
        // sections; the list still grows as needed.
        List<VideoSection> sections = new ArrayList<>(count / 3);
        Logger.i(TAG, "toVideoSection, total count=" + count);
        VideoIndication prevVi = null;
        VideoSection section = null;
        for (int i = 0; i < count; i++) {
            GetCamMStarVideoListResponse.CamFileInfo info = listing.get(i);
            // A duration of 0 or 1 marks the clip as damaged, and it is left out of every section.
            if (info.duration <= 1) {
                Logger.w(TAG, "this is a damaged video");
                continue;
            }
            VideoIndication vi = toVideoIndication(info);
            if (vi == null) {
                continue;
            }
            // The first kept clip has to open a section here, because section stays null until
            // isNewSection returns true and addVideo below would otherwise have nothing to add to.
            if (VideoUtil.isNewSection(prevVi, vi)) {
                Logger.i(TAG, "Camera Section Start");
                // Closes the previous section before starting a new one; the last open section is
                // added after the loop.
                if (section != null) {
                    sections.add(section);
                }
                section = new VideoSection();
            }
            Logger.i(TAG, "item[" + i + "]: " + vi.name);
            section.addVideo(vi);
            prevVi = vi;
        }
        if (section != null) {
            sections.add(section);
        }
        Collections.sort(sections, new VideoSection.DayDescTimeAscComparator());
        return sections;
    }

    /**
     * Builds a camera-side VideoIndication from one listing entry by parsing its time as local
     * wall-clock time. Any exception, such as an unparsable or null time or a null type, is logged
     * and gives null, which toVideoSections skips.
     */
    private VideoIndication toVideoIndication(GetCamMStarVideoListResponse.CamFileInfo info) {
        // A new SimpleDateFormat is created on every call because instances keep mutable parse
        // state and are not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long startTime = simpleDateFormat.parse(info.time).getTime();
            // Duration is in seconds, so a start of T with duration 60 ends at T + 60000.
            long endTime = startTime + info.duration * 1000L;
            // Any type other than exactly "normal" marks the clip as locked, and locked clips end
            // up in the lock list.
            boolean locked = !info.type.equals("normal");
            return new VideoIndication(VideoIndication.TYPE_VIDEO, VideoIndication.LOC_CAM, locked, info.name, info.patch, info.size, startTime, endTime);
        } catch (Exception e) {
            Logger.e(TAG, "file info to Video info failed!", e);
        }
        return null;
    }

    /**
     * The int is mapped to an entry of PARK_MODE_VALUES through FileNameUtils.getCircular, and
     * that entry becomes the ApkParkMode value.
     */
    @Override
    public String getParkingModeUrl(int value) {
        return StringFormatUtils.format("http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=ApkParkMode&value=%s", FileNameUtils.getCircular(MStarCmdValues.PARK_MODE_VALUES, value));
    }

    @Override
    public String getWifiRestartUrl() {
        return "http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=Net&value=reset";
    }

    /**
     * Uses the same getCircular lookup as the parking mode, over CLIP_TIME_VALUES, for the
     * VideoClipTime property.
     */
    @Override
    public String getLoopLengthUrl(int value) {
        return StringFormatUtils.format("http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=VideoClipTime&value=%s", FileNameUtils.getCircular(MStarCmdValues.CLIP_TIME_VALUES, value));
    }

    /**
     * Fire-and-forget variant: no interceptor is set, so the VO and the default NetworkClient
     * handling are the only outcome.
     */
    @Override
    public void sendCommand(CommonCamCmdEvent request, BaseVo vo) {
        NetworkClient.execute(new CamMStarNetworkTaskBuilder<>()
                .url(request.url)
                .request(request.request())
                .vo(vo)
                .respClass(CommonCamMStarCmdResponse.class)
                .build());
    }

    /**
     * Runs the firmware upload off the calling thread on an executor obtained from ExecutorHelper;
     * progress and results are left to FirmwareUploader.
     */
    @Override
    public void uploadFirmware(final UploadFWEvent event) {
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                FirmwareUploader.getInstance().uploadFirmware(event);
            }
        }, ExecutorHelper.getExecutor(3));
    }

    /**
     * Same as sendCommand, except that the caller's interceptor sees the response or failure.
     */
    @Override
    public void sendCommandWithCallback(CommonCamCmdEvent request, BaseVo vo, NetworkInterceptor callback) {
        NetworkClient.execute(new CamMStarNetworkTaskBuilder<>()
                .url(request.url)
                .request(request.request())
                .vo(vo)
                .interceptor(callback)
                .respClass(CommonCamMStarCmdResponse.class)
                .build());
    }

    /**
     * Always returns null, so callers get no drive-info list from this controller.
     */
    @Override
    public List<DriveInfo> parseDriveInfo(BaseResponse response) {
        return null;
    }

    /**
     * Starts a batch delete on a background thread. It first posts a RemoveCamVideoListVo built
     * with nothing removed, so listeners get the current normal and locked split. It then clears
     * removeCancelled and starts the sequential delete chain at index 0.
     */
    @Override
    public void removeVideoList(final RemoveCamVideoListEvent event) {
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                List<VideoIndication> sectionList = VideoUtil.removeMatchedVideos(event.totalList, new ArrayList<VideoIndication>());
                List<VideoSection> videoSections = VideoUtil.toVideoSections(sectionList);
                List<VideoIndication> videoIndications = VideoUtil.toNormalVideoList(videoSections);
                List<VideoIndication> lockVideoIndications = VideoUtil.toLockVideoList(videoSections);
                EventBus.getDefault().post(new RemoveCamVideoListVo(event.transaction, videoIndications, lockVideoIndications));

                removeCancelled = false;
                removeCamFiles(event, 0);
            }
        });
    }

    // Deletes the files one at a time; each success moves on to the next index.
    private void removeCamFiles(final RemoveCamVideoListEvent event, final int index) {
        // Stops the chain silently; no completion or failure state is posted when it is cancelled.
        if (removeCancelled) {
            return;
        }
        // The end-of-chain marker is RemoveCamVideoStateVo(size + 1, size, true, null). For
        // example, with 3 files, indices 0 to 2 send requests and index 3 posts (4, 3, true,
        // null). An empty removeList posts (1, 0, true, null) at once.
        final int size = event.removeList.size();
        if (index > size - 1) {
            Logger.i(TAG, "remove cam file list finish");
            EventBus.getDefault().post(new RemoveCamVideoStateVo(size + 1, size, true, null));
            return;
        }

        // The camera path goes into the del URL unencoded; see buildDeleteUrl.
        final String url = buildDeleteUrl(event.removeList.get(index).path);
        Logger.i(TAG, "remove cam file(" + url + ") start");
        NetworkClient.execute(new CamMStarNetworkTaskBuilder<>()
                .url(url)
                .transaction(event.transaction)
                .respClass(CommonCamMStarCmdResponse.class)
                .voClass(BaseVo.class)
                .interceptor(new NetworkInterceptor<BaseVo, BaseResponse>() {
                    @Override
                    public boolean onResponse(BaseVo vo, BaseResponse response) {
                        // Rebuilds the remaining list from the untouched totalList by removing
                        // every file deleted so far, indices 0 to index. After the second success
                        // (index 1), for example, the first two entries are removed and the rest
                        // are regrouped into normal and locked lists.
                        List<VideoIndication> removeList = new ArrayList<>();
                        for (int u = 0; u < index + 1; u++) {
                            VideoIndication vi = event.removeList.get(u);
                            removeList.add(vi);
                        }
                        List<VideoSection> sections = VideoUtil.toVideoSections(VideoUtil.removeMatchedVideos(event.totalList, removeList));
                        List<VideoIndication> videoIndications = VideoUtil.toNormalVideoList(sections);
                        List<VideoIndication> lockVideoIndications = VideoUtil.toLockVideoList(sections);
                        EventBus.getDefault().post(new RemoveCamVideoListVo(event.transaction, videoIndications, lockVideoIndications));
                        Logger.i(TAG, "remove cam file(" + url + ") success!");
                        // Progress counts finished deletes, so after index 1 it posts (2, size,
                        // true, null). The next step is started from inside this callback, so each
                        // delete begins only after the previous one has been answered.
                        EventBus.getDefault().post(new RemoveCamVideoStateVo(index + 1, size, true, null));
                        removeCamFiles(event, index + 1);
                        removeList.clear();
                        return true;
                    }

                    // On failure the chain stops, and the post carries the failed index and the
                    // still-present files from index to the end. With 5 files and a failure at
                    // index 2, for example, it posts (2, 5, false, files 2 to 4).
                    @Override
                    public boolean onFailure(int resCode, String message) {
                        EventBus.getDefault().post(new RemoveCamVideoStateVo(index, size, false, event.removeList.subList(index, size)));
                        Logger.i(TAG, "remove cam file(" + url + ") fail!");
                        return true;
                    }
                })
                .build());
    }

    /**
     * Reads every Camera.Menu property in one request and converts the raw Value into a settings
     * entry for the VO.
     */
    @Override
    public void querySettings(QueryCamSettingsEvent request) {
        NetworkClient.execute(new CamMStarNetworkTaskBuilder<>()
                .url("http://203.0.113.1/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*")
                .transaction(request.transaction)
                .voClass(QueryCamSettingsVo.class)
                .respClass(QueryCamMStarSettingsResponse.class)
                .interceptor(new NetworkInterceptor<QueryCamSettingsVo, QueryCamMStarSettingsResponse>() {
                    @Override
                    public boolean onResponse(QueryCamSettingsVo vo, QueryCamMStarSettingsResponse resp) {
                        try {
                            // If conversion throws JSONException, the stack trace is printed and
                            // the VO's entry is left unset, but the callback still returns false
                            // exactly as on success.
                            resp.entry = QueryCamMStarSettingsResponse.toSettingEntry(resp.Value);
                            vo.setEntry(resp.entry);
                            Logger.i(TAG, "query settings:" + resp.entry);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String message) {
                        return false;
                    }
                })
                .build());
    }

    /**
     * Reads the access-point SSID and key from the camera and stores the password through
     * CameraStorage.
     */
    @Override
    public void queryWifiInfo(GetWifiInfoEvent request) {
        NetworkClient.execute(new CamMStarNetworkTaskBuilder<>()
                .url("http://203.0.113.1/cgi-bin/Config.cgi?action=get&property=Net.WIFI_AP.SSID&property=Net.WIFI_AP.CryptoKey")
                .request(request.request())
                .vo(new GetPasswordVo(request.transaction))
                .respClass(GetPasswordMStarResponse.class)
                .interceptor(new NetworkInterceptor<GetPasswordVo, GetPasswordMStarResponse>() {
                    @Override
                    public boolean onResponse(GetPasswordVo vo, GetPasswordMStarResponse resp) {
                        // A null response returns early, before anything is parsed or saved.
                        if (resp == null) {
                            return false;
                        }
                        resp.password = GetPasswordMStarResponse.toPassword(resp.Value);
                        Logger.i(TAG, "handleGetWifiInfo onResponse password received");
                        CameraStorage.saveWifiPassword(resp.password);
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String message) {
                        return false;
                    }
                })
                .build());
    }

    /**
     * Returns true only for the five *_CHECK scenes. APP_ONRESUME and SYSNC_AFTER carry out side
     * effects and then return false, like every unlisted scene.
     */
    @Override
    public boolean isSupportedScene(CamScene scene) {
        switch (scene) {
            case DISCONNECT_CHECK:
            case SETTING_CHECK:
            case PULL_LIST_CHECK:
            case PULL_INFO_CHECK:
            case UPDATE_CHECK:
                return true;
            case APP_ONRESUME: {
                // The Playback enter command is sent only while DeviceManager reports a
                // connection. The local mode becomes PlayBack only in the success callback, so a
                // failed request leaves the mode unchanged.
                if (DeviceManager.getInstance().isConnected()) {
                    CommonCamCmdEvent event = new CommonCamCmdEvent();
                    // This class's getModeSwitchUrl(2) is the Playback "enter" command; mode
                    // switches to PlayBack only after the camera answers.
                    event.url = CamServiceRouter.getInstance().getModeSwitchUrl(2);
                    // The command goes through CamServiceRouter instead of calling this class
                    // directly, so whichever controller the router picks builds and sends it.
                    CamServiceRouter.getInstance().sendCommandWithCallback(event, new BaseVo(), new NetworkInterceptor() {
                        @Override
                        public boolean onResponse(BaseVo vo, BaseResponse response) {
                            DvrModeController.getInstance().setCurrMode(DvrMode.PlayBack);
                            return false;
                        }

                        @Override
                        public boolean onFailure(int resCode, String message) {
                            return false;
                        }
                    });
                }
                break;
            }
            case SYSNC_AFTER: {
                // The Playback switch is conditional on the app being in the foreground, but the
                // clock sync, Wi-Fi query and heartbeat below run whatever that state is.
                if (AppUpgradeState.getInstance().isForeground()) {
                    CommonCamCmdEvent event = new CommonCamCmdEvent();
                    event.url = CamServiceRouter.getInstance().getModeSwitchUrl(2);
                    CamServiceRouter.getInstance().sendCommandWithCallback(event, new BaseVo(), new NetworkInterceptor() {
                        @Override
                        public boolean onResponse(BaseVo vo, BaseResponse response) {
                            DvrModeController.getInstance().setCurrMode(DvrMode.PlayBack);
                            return false;
                        }

                        @Override
                        public boolean onFailure(int resCode, String message) {
                            return false;
                        }
                    });
                }

                CamServiceRouter.getInstance().syncCameraClock();
                // The Wi-Fi query is issued with an empty transaction string.
                CamServiceRouter.getInstance().queryWifiInfo(new GetWifiInfoEvent(""));
                SocketManager.getInstance().sendHeartBeat();
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Sends the phone's current local time as the TimeSettings value. The '%', '2' and '4'
     * characters in the pattern are not SimpleDateFormat letters, so they are copied literally
     * after each field. The result is year, month, day, hour, minute and second, each followed by
     * "%24", with no time zone sent.
     */
    @Override
    public void syncCameraClock() {
        long currTime = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy%24MM%24dd%24HH%24mm%24ss%24");
        String date = dateFormat.format(currTime);

        String url = StringFormatUtils.format("http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=TimeSettings&value=%s", date);
        Logger.d(TAG, "==sync dvr date:" + date);
        sendCommand(new CommonCamCmdEvent(url), new BaseVo());
    }

    /**
     * Left empty, so a stop-recording request sends nothing to this camera.
     */
    @Override
    public void stopRecording() {

    }

    /**
     * Reads the firmware version property and stores the parsed version, software name and
     * hardware version in KeyValueFacade and the serial through CameraStorage. All of this is
     * written before the caller's callback runs, so the callback can already read the stored
     * values. Both success and failure are forwarded only when a callback is given.
     */
    @Override
    public void getCamVersion(GetCamVersionEvent request, final NetworkInterceptor callback) {
        NetworkClient.execute(new CamMStarNetworkTaskBuilder<>()
                .url("http://203.0.113.1/cgi-bin/Config.cgi?action=get&property=Camera.Menu.Fwversion")
                .transaction(request.transaction)
                .voClass(GetCamVersionVo.class)
                .respClass(GetCamMStarVersionResponse.class)
                .interceptor(new NetworkInterceptor<GetCamVersionVo, GetCamMStarVersionResponse>() {
                    @Override
                    public boolean onResponse(GetCamVersionVo vo, GetCamMStarVersionResponse resp) {
                        resp.camVersion = GetCamMStarVersionResponse.toCameraVersion(resp);
                        KeyValueFacade.put("cam_version", resp.camVersion.version);
                        KeyValueFacade.put("cam_version_sw_name", resp.camVersion.versionSWName);
                        CameraStorage.saveCameraSn(resp.camVersion.roavSN);
                        KeyValueFacade.put("cam_hw_ver", resp.camVersion.hwVer);
                        if (callback != null) {
                            callback.onResponse(vo, resp);
                        }
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String message) {
                        if (callback != null) {
                            callback.onFailure(resCode, message);
                        }
                        return false;
                    }
                })
                .build());
    }

    @Override
    public void downloadVideo(final DownloadVideoEvent event) {
        // Start time is kept in whole seconds, so the reported download time is truncated. A start
        // at 100 s and a finish at 145.9 s reports 45.
        final long startTime = System.currentTimeMillis() / 1000;
        final String url = event.url;
        final String path = event.path;
        final NetworkTask task = new CamMStarNetworkTaskBuilder<>()
                .url(url)
                .type(NetworkTask.NetType.Download)
                .method(NetworkTask.Method.Get)
                .request(event.request())
                .localPath(path)
                .respClass(CommonCamMStarCmdResponse.class)
                .voClass(DownloadVideoVo.class)
                .timeOut(30)
                .threadCount(3)
                .progressListener(new ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        Logger.i(TAG, "download progress:" + progress);
                        // Progress posts use done=false with code 1, unlike the terminal posts
                        // below, which use done=true and progress 100.
                        EventBus.getDefault().post(new DownloadVideoVo(false, 1, progress, event.transaction));

                    }
                })
                .interceptor(new NetworkInterceptor<DownloadVideoVo, CommonCamMStarCmdResponse>() {
                    @Override
                    public boolean onResponse(DownloadVideoVo vo, CommonCamMStarCmdResponse resp) {
                        // The check reads the file named by event.name, not event.path given to
                        // localPath, so both must point to the same file for the size test to see
                        // the downloaded bytes.
                        File localFile = new File(CameraStorage.getVideoFilePath(event.name));
                        Logger.i(TAG, "download file length：" + localFile.length() + ",event size:" + event.size);
                        // Success is judged only by exact byte length against event.size. A
                        // mismatch deletes the file and posts RET_FAIL_COMMON; success posts
                        // RET_SUCCESS.
                        if (localFile.length() == event.size) {
                            Logger.i(TAG, "download success");
                            // The downloaded clip is recorded in local storage only after the size
                            // matches, so a short file is never added.
                            CameraStorage.addLocalVideo(event.cameraVideo);
                            EventBus.getDefault().post(new DownloadVideoVo(true, DownloadVideoVo.RET_SUCCESS, 100.0F, event.transaction));
                            long time = System.currentTimeMillis() / 1000 - startTime;
                            Statistics.reportEventWithValue("calverel videos", "download", "Time", time);
                        } else {
                            Logger.i(TAG, "local video invalid, and delete file");
                            FileUtils.deleteFile(localFile);
                            EventBus.getDefault().post(new DownloadVideoVo(true, DownloadVideoVo.RET_FAIL_COMMON, 100.0F, event.transaction));
                        }
                        return true;
                    }

                    @Override
                    public boolean onFailure(int resCode, String message) {
                        Logger.i(TAG, "download failed, resCode=" + resCode);
                        Logger.i(TAG, "download fail, and delete file");
                        // The partial file is removed only if CameraStorage reports it exists
                        // under event.name.
                        if (CameraStorage.isVideoFileExists(event.name)) {
                            FileUtils.deletePath(CameraStorage.getVideoFilePath(event.name));
                        }
                        // resCode 10010 posts RET_FAIL_CANCEL; any other failure posts
                        // RET_FAIL_NETWORK. Any partial file is removed first.
                        EventBus.getDefault().post(new DownloadVideoVo(true, resCode == 10010 ? DownloadVideoVo.RET_FAIL_CANCEL : DownloadVideoVo.RET_FAIL_NETWORK, 100.0F, event.transaction));
                        return true;
                    }
                })
                .build();
        // Stored before execute so cancelVideoDownload() can cancel a running download. It is weak,
        // so a finished task can still be collected.
        this.downloadTaskRef = new WeakReference<>(task);
        NetworkClient.execute(task);
    }

    /**
     * Deletes one camera file. Unlike the batch chain, the posted result follows
     * response.isSuccess(), and a transport failure posts false.
     */
    @Override
    public void removeVideo(final RemoveCamVideoEvent event) {
        final String url = buildDeleteUrl(event.vi.path);
        Logger.i(TAG, "remove cam file(" + url + ") start");
        NetworkClient.execute(new CamMStarNetworkTaskBuilder<>()
                .url(url)
                .transaction(event.transaction)
                .respClass(CommonCamMStarCmdResponse.class)
                .voClass(BaseVo.class)
                .interceptor(new NetworkInterceptor<BaseVo, BaseResponse>() {
                    @Override
                    public boolean onResponse(BaseVo vo, BaseResponse response) {
                        Logger.i(TAG, "remove cam file(" + url + ") success!");
                        EventBus.getDefault().post(new RemoveCamVideoVo(response.isSuccess(), event.vi, event.transaction));
                        return true;
                    }

                    @Override
                    public boolean onFailure(int resCode, String message) {
                        Logger.i(TAG, "remove cam file(" + url + ") fail!");
                        EventBus.getDefault().post(new RemoveCamVideoVo(false, event.vi, event.transaction));
                        return true;
                    }
                })
                .build());
    }

    /**
     * Requests the full camera directory listing as XML with a 25-second timeout. An empty or
     * unparsable listing returns without filling the VO. Otherwise normal and locked lists are
     * each marked against the local video list, so clips already downloaded can be told apart.
     */
    @Override
    public void queryVideoList(GetCamVideoListEvent request) {
        final NetworkTask task = new CamMStarNetworkTaskBuilder<>()
                .respType(NetworkTask.RespType.Xml)
                .url("http://203.0.113.1/cgi-bin/Config.cgi?action=dir&property=Multi&format=all&count")
                .transaction(request.transaction)
                .timeOut(25)
                .respClass(GetCamMStarVideoListResponse.class)
                .voClass(GetCamVideoListVo.class)
                .interceptor(new NetworkInterceptor<GetCamVideoListVo, GetCamMStarVideoListResponse>() {
                    @Override
                    public boolean onResponse(GetCamVideoListVo vo, GetCamMStarVideoListResponse resp) {
                        List<VideoSection> sections = toVideoSections(resp);
                        if (sections == null || sections.size() == 0) {
                            return false;
                        }
                        List<StorageVideoItem> localList = CameraStorage.getLocalVideoList();
                        resp.itemList = VideoUtil.markDownloadedVideos(VideoUtil.toNormalVideoList(sections), localList);
                        resp.lockList = VideoUtil.markDownloadedVideos(VideoUtil.toLockVideoList(sections), localList);
                        vo.setItemList(resp.itemList);
                        vo.setLockList(resp.lockList);
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String message) {
                        return false;
                    }
                })
                .build();
        // Stored the same way as the download task, before execute, so the reference exists as
        // soon as the request starts.
        this.listTaskRef = new WeakReference<>(task);
        NetworkClient.execute(task);
    }

    @Override
    public String buildThumbUrl(String realPath) {
        return StringFormatUtils.format("http://203.0.113.1/thumb/%s", realPath.replaceAll("/SD/", ""));
    }

    /**
     * The path is appended directly, so it must begin with "/" to form a valid URL.
     */
    @Override
    public String getFileUrl(String path) {
        return "http://203.0.113.1" + path;
    }

    @Override
    public String getResolutionUrl(int value) {
        return StringFormatUtils.format("http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=Videores&value=%s", FileNameUtils.getCircular(MStarCmdValues.VIDEO_RES_VALUES, value));
    }

    /**
     * true selects MIC_VALUES[0] and false selects MIC_VALUES[1].
     */
    @Override
    public String getMicUrl(boolean on) {
        return StringFormatUtils.format("http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=ApkSetMic&value=%s", on ? MStarCmdValues.MIC_VALUES[0] : MStarCmdValues.MIC_VALUES[1]);
    }

    @Override
    public String getGsensorUrl(int value) {
        return StringFormatUtils.format("http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=GSensor&value=%s", FileNameUtils.getCircular(MStarCmdValues.GSENSOR_VALUES, value));
    }

    @Override
    public String getModeSwitchUrl(int mode) {
        // Mode 2 gives "enter"; every other mode gives "exit".
        return mode == 2 ? "http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=Playback&value=enter" : "http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=Playback&value=exit";
    }

    @Override
    public String getSetWifiPasswordUrl(String ssid, String password) {
        // The password is percent-encoded with Uri.encode, so characters such as '&', '=' or
        // spaces cannot break the query string; only the password is placed in the URL.
        return StringFormatUtils.format("http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=Net.WIFI_AP.CryptoKey&value=%1s", Uri.encode(password));
    }

    /**
     * Chooses the next ApkStamp value from the last value the camera accepted and the requested
     * state. The result overwrites request.url and is saved only in the success callback, so a
     * failed request keeps the previous stored value.
     */
    @Override
    public void setWatermark(boolean on, CommonCamCmdEvent request,final BaseVo vo) {
        final String[] waterMarkArr = MStarCmdValues.WATERMARK_VALUES;
        String prop = waterMarkArr[0];
        String value = waterMarkArr[1];
        String valueStampDate = waterMarkArr[2];
        String valueOff = waterMarkArr[3];


        // prop is passed as the fallback, so with nothing stored yet the starting value is prop.
        String val = KeyValueFacade.get("MSTAR_STORAGE_WATERMARK_VALUE", prop);

        // derive the stamp value to send from the stored one and the requested state
        if (on) {
            // Turning on changes val only when it does not already contain value: it becomes value
            // if it contains prop, else valueOff. Turning off changes val only when it contains
            // value: it becomes valueStampDate if it also contains valueOff, else prop. In every
            // other case the stored value is sent again unchanged. These are substring tests, so
            // each result depends on how the WATERMARK_VALUES strings contain one another.
            if (!val.contains(value)) {
                if (val.contains(prop)) {
                    val = value;
                } else {
                    val = valueOff;
                }
            }
        } else {
            if (val.contains(value)) {
                if (val.contains(valueOff)) {
                    val = valueStampDate;
                } else {
                    val = prop;
                }
            }
        }

        Logger.i("watermark", "to WaterMark Cmd:" + val);
        request.url = StringFormatUtils.format("http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=ApkStamp&value=%s", val);
        // Copied into a final local because the anonymous callback can only capture effectively
        // final variables, and val is reassigned above.
        final String finalValue = val;
        sendCommandWithCallback(request, vo, new NetworkInterceptor(){

            @Override
            public boolean onResponse(BaseVo vo, BaseResponse resp) {
                KeyValueFacade.put("MSTAR_STORAGE_WATERMARK_VALUE", finalValue);
                Logger.i("watermark", "save WaterMark value:" + finalValue);
                return false;
            }

            @Override
            public boolean onFailure(int resCode, String message) {
                return false;
            }
        });
    }

    @Override
    public String getFormatSdUrl() {
        return StringFormatUtils.format("http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=SD0&value=format");
    }

    /**
     * Fails at once, on the calling thread, with code -1, so callback must not be null.
     */
    @Override
    public void pullInfoFileList(NetworkInterceptor callback) {
        callback.onFailure(-1, "current platform do not pull file info!");
        Logger.w(TAG, "current platform do not pull file info!");
    }

    /**
     * Same getCircular lookup over LCD_POWER_SAVE_VALUES for the LCDPowerSave property.
     */
    @Override
    public String getScreenOffUrl(int value) {
        return StringFormatUtils.format("http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=LCDPowerSave&value=%s", FileNameUtils.getCircular(MStarCmdValues.LCD_POWER_SAVE_VALUES, value));
    }

    /**
     * Shared by removeVideo and the batch chain; the path is inserted as-is, without encoding.
     */
    public String buildDeleteUrl(String path) {
        return StringFormatUtils.format("http://203.0.113.1/cgi-bin/Config.cgi?action=del&property=%s", path);
    }

    /**
     * Sends the heartbeat as a Playback property value with a 10-second timeout, and the caller's
     * interceptor receives the outcome directly.
     */
    @Override
    public void sendHeartbeat(NetworkInterceptor callback) {
        CommonCamCmdEvent event = new CommonCamCmdEvent("http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=Playback&value=heartbeat");
        NetworkClient.execute(new CamMStarNetworkTaskBuilder<>()
                .url(event.url)
                .timeOut(10)
                .request(event.request())
                .vo(new BaseVo())
                .interceptor(callback)
                .respClass(CommonCamMStarCmdResponse.class)
                .build());
    }
}
