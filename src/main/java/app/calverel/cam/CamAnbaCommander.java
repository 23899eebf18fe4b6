/*
 * Implements CamCommandApi for one camera platform by turning each command into an HTTP request to
 * the camera's local command server, built with CamAnbaNetworkTaskBuilder or CamNetworkTaskBuilder
 * and run through NetworkClient. Results come back through NetworkInterceptor callbacks, which
 * convert camera responses into app models, save values through KeyValueFacade or CameraStorage,
 * and post progress and outcomes on the EventBus. Video listing goes from queryVideoList through
 * toVideoSections and toVideoIndication into normal and locked lists. Bulk deletion chains
 * removeCamFiles calls, each started from the previous request's success callback. The instance
 * fields are the removeStopped flag and weak references to the latest download and list tasks;
 * cancelVideoDownload reads the download reference.
 */
package app.calverel.cam;

import app.camera.storage.CameraStorage;
import app.camera.storage.FileNameUtils;
import app.camera.storage.FormatUtils;
import app.camera.storage.StringFormatUtils;
import app.calverel.video.VideoUtil;
import app.statistics.Statistics;
import app.util.FileUtils;
import app.socket.SocketManager;
import app.keyvalue.KeyValueFacade;
import app.driveinfo.DriveInfoCache2;
import upgrade.state.AppUpgradeState;
import dvr.DvrStateController;
import api.CamCommandApi;
import setting.AnbaSettingValues;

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
import com.nortetia.roav.sdk.calverel.base.dvr.net.CommonCamAnbaCmdResponse;
import com.nortetia.roav.sdk.calverel.base.net.CamAnbaNetworkTaskBuilder;
import com.nortetia.roav.sdk.calverel.base.net.CamNetworkTaskBuilder;
import com.nortetia.roav.sdk.calverel.core.cam.CamScene;
import com.nortetia.roav.sdk.calverel.firmware.event.UploadFWEvent;
import com.nortetia.roav.sdk.calverel.firmware.vo.UploadFWVo;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.setting.event.GetCamVersionEvent;
import com.nortetia.roav.sdk.calverel.setting.event.GetWifiInfoEvent;
import com.nortetia.roav.sdk.calverel.setting.event.QueryCamSettingsEvent;
import com.nortetia.roav.sdk.calverel.setting.net.GetCamAnbaVersionResponse;
import com.nortetia.roav.sdk.calverel.setting.net.GetPasswordAnbaResponse;
import com.nortetia.roav.sdk.calverel.setting.net.QueryCamAnbaSettingsResponse;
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
import com.nortetia.roav.sdk.calverel.video.net.GetCamAnbaVideoListResponse;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Stateless apart from three fields, so one instance serves every command. Several methods read or
 * write those fields from network or background callbacks.
 */
class CamAnbaCommander implements CamCommandApi {

    private static final String TAG = "CamAnbaCommander";

    /**
     * Checked at the start of every removeCamFiles call, so a true value stops the chain before
     * the next batch is sent. removeVideoList resets it to false before it starts a new chain.
     */
    private boolean removeStopped;

    /**
     * Weak, so this field never keeps a finished task alive. cancelVideoDownload can only cancel
     * while NetworkClient or another holder still references the task.
     */
    private WeakReference<NetworkTask> downloadTaskRef;
    /**
     * Set each time queryVideoList starts a request, replacing the reference to any earlier list
     * task.
     */
    private WeakReference<NetworkTask> videoListTaskRef;

    /**
     * Fire-and-forget form of sendCommandWithCallback: the URL comes straight from the event and
     * no interceptor is attached, so the caller learns the outcome only through what the vo and
     * NetworkClient do with the response.
     */
    @Override
    public void sendCommand(CommonCamCmdEvent event, BaseVo vo) {
        String baseUrl = event.url;

        NetworkTask task = new CamAnbaNetworkTaskBuilder<>()
                .url(baseUrl)
                .request(event.request())
                .vo(vo)
                .respClass(CommonCamAnbaCmdResponse.class)
                .build();

        NetworkClient.execute(task);
    }

    /**
     * Rebuilds the stored comma-separated stamp list with the "logo" token added or removed, then
     * sends it to the camera. For example, "date,speed" with turnOn gives "date,speed,logo", and
     * "date,logo" with turnOn false gives "date," because every kept token is followed by a comma.
     */
    @Override
    public void setWatermark(boolean turnOn, CommonCamCmdEvent event, BaseVo vo) {
        // The stored value is the last list the camera accepted. It defaults to an empty string,
        // which split turns into a one-element array.
        String stampValue = KeyValueFacade.get("STORAGE_WATERMARK_VALUE", "");
        String[] values = stampValue.split(",");
        StringBuilder valueBuilder = new StringBuilder(values.length * 3);
        int count = values.length;
        if (turnOn) {
            // A substring test, so any stored value containing "logo" anywhere is sent back
            // unchanged when turning on.
            if (!stampValue.contains("logo")) {
                for (int i = 0; i < count; i++) {
                    valueBuilder.append(values[i]);
                    valueBuilder.append(",");
                }
                valueBuilder.append("logo");
            } else {
                valueBuilder.append(stampValue);
            }
        } else {
            if (stampValue.contains("logo")) {
                for (int i = 0; i < count; i++) {
                    if (!values[i].equals("logo")) {
                        valueBuilder.append(values[i]);
                        valueBuilder.append(",");
                    }
                }
            } else {
                valueBuilder.append(stampValue);
            }
        }
        final String newStamp = valueBuilder.toString();
        Logger.debug("watermark", "to WaterMark Cmd:" + newStamp);

        String baseUrl = StringFormatUtils.format(
                "http://192.168.42.1:8080/car_control?msg_id=8&param1=stamp&param2=%s", newStamp);

        // Overwrites the caller's event URL, so the event now carries the watermark command it was
        // sent with.
        event.url = baseUrl;

        sendCommandWithCallback(event, vo, new NetworkInterceptor() {
            @Override
            public boolean onResponse(BaseVo baseVo, BaseResponse baseResponse) {
                // Saves the new list only once the request reaches onResponse. After a failure the
                // stored value keeps the previous list, so the next toggle starts from it.
                KeyValueFacade.put("STORAGE_WATERMARK_VALUE", newStamp);
                Logger.debug("watermark", "save WaterMark value:" + newStamp);
                return false;
            }

            @Override
            public boolean onFailure(int resCode, String resDesc) {
                return false;
            }
        });
    }

    /**
     * The camera has no stop-record command, so this only logs a warning and sends nothing.
     */
    @Override
    public void stopRecording() {
        Logger.warn(TAG, "stop record return, anba platform has no this interface");
    }

    @Override
    public String getFormatSdUrl() {
        return StringFormatUtils.format("http://192.168.42.1:8080/car_control?msg_id=4");
    }

    /**
     * param1 carries one file path or a comma-separated list of paths. removeVideo and
     * removeCamFiles both build their delete URLs here.
     */
    public String getCarControlUrl(String param1) {
        return StringFormatUtils.format("http://192.168.42.1:8080/car_control?msg_id=11&param1=%s", param1);
    }

    /**
     * Requests the camera's settings. The interceptor converts the raw param payload into a
     * settings entry and attaches it to the vo before NetworkClient passes the vo on.
     */
    @Override
    public void querySettings(final QueryCamSettingsEvent event) {
        String url = "http://192.168.42.1:8080/car_control?msg_id=6";

        NetworkTask task = new CamAnbaNetworkTaskBuilder<>()
                .url(url)
                .transaction(event.transaction)
                .voClass(QueryCamSettingsVo.class)
                .respClass(QueryCamAnbaSettingsResponse.class)
                .interceptor(new NetworkInterceptor<QueryCamSettingsVo, QueryCamAnbaSettingsResponse>() {
                    @Override
                    public boolean onResponse(QueryCamSettingsVo vo, QueryCamAnbaSettingsResponse response) {
                        try {
                            // If the payload is not valid JSON, the exception is only printed and
                            // the vo's entry stays unset, so consumers see a response without
                            // settings.
                            response.entry = QueryCamAnbaSettingsResponse.toSettingEntry(response.param);
                            vo.setEntry(response.entry);
                            Logger.debug(TAG, "query settings:" + response.entry);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String resDesc) {
                        return false;
                    }
                })
                .build();

        NetworkClient.execute(task);
    }

    @Override
    public String getWifiRestartUrl() {
        return "";
    }

    @Override
    public String getModeSwitchUrl(int mode) {
        return "";
    }

    @Override
    public String getSetWifiPasswordUrl(String ssid, String password) {
        // The password is URI-encoded so characters such as '&' or '=' cannot break the query
        // string. The ssid is inserted as given.
        return StringFormatUtils.format(
                "http://192.168.42.1:8080/car_control?msg_id=18&param1=%1s&param2=%2s", ssid, Uri.encode(password));
    }

    /**
     * Maps each camera file entry to a DriveInfo whose URL points at the matching ".info" file.
     * The response is cast without a type check, so callers must pass the video-list response
     * type.
     */
    @Override
    public List<DriveInfo> parseDriveInfo(BaseResponse response) {
        GetCamAnbaVideoListResponse videoListResponse = (GetCamAnbaVideoListResponse) response;
        int totalSz = 0;
        if (null != videoListResponse.param) {
            totalSz = videoListResponse.param.size();
        }

        // A missing or empty param list gives null, not an empty list, so callers must null-check.
        if (totalSz == 0) {
            return null;
        }

        List<DriveInfo> infoList = new ArrayList<>(totalSz);

        Logger.debug(TAG, "toDriveInfoEntry, total count=" + totalSz);

        for (int i = 0; i < totalSz; i++) {
            GetCamAnbaVideoListResponse.CamFileInfo fileInfo = videoListResponse.param.get(i);

            DriveInfo vi = new DriveInfo();
            vi.name = FileNameUtils.toInfoFileName(fileInfo.name);
            vi.url = getInfoFilePath(fileInfo.path);

            infoList.add(vi);
        }
        return infoList;
    }

    /**
     * Derives the info-file URL by turning the path into a full file URL and replacing everything
     * after its last dot. For example, "/DCIM/a.MP4" becomes the host prefix plus "/DCIM/a.info".
     */
    private String getInfoFilePath(String basePath) {

        if (FormatUtils.isEmptyString(basePath)) {
            return "";
        }

        String baseUrl = getFileUrl(basePath);
        int baseLen = 0;
        if (baseUrl != null) {
            baseLen = baseUrl.length();
        }
        if (baseLen == 0) {
            return "";
        }

        // The last dot is used, so only the final extension is replaced. A URL with no dot at all
        // gives an empty string, the same as an empty path.
        int pos = baseUrl.lastIndexOf(".");

        if (pos != -1) {
            return baseUrl.substring(0, pos + 1) + "info";
        }

        return "";
    }

    /**
     * Fetches the full video list and, inside the interceptor, splits it into normal and locked
     * items, each marked against the videos already saved on the phone.
     */
    @Override
    public void queryVideoList(final GetCamVideoListEvent event) {
        String url = "http://192.168.42.1:8080/car_control?msg_id=9&param1=allvideo";

        NetworkTask task = new CamAnbaNetworkTaskBuilder<>()
                .url(url)
                .transaction(event.transaction)
                .respClass(GetCamAnbaVideoListResponse.class)
                .voClass(GetCamVideoListVo.class)
                .interceptor(new NetworkInterceptor<GetCamVideoListVo, GetCamAnbaVideoListResponse>() {
                    @Override
                    public boolean onResponse(GetCamVideoListVo getCamVideoListVo,
                                              GetCamAnbaVideoListResponse videoListResponse) {
                        List<VideoSection> sectionList = toVideoSections(videoListResponse);
                        // When no entry parses, the vo's lists are left unset and the response
                        // passes through unchanged.
                        if (sectionList == null || sectionList.size() == 0) {
                            return false;
                        }

                        // Read once and reused for both lists, so normal and locked items are
                        // compared against the same snapshot of local storage.
                        List<StorageVideoItem> localList = CameraStorage.getLocalVideoList();

                        videoListResponse.itemList = VideoUtil.toNormalVideoList(sectionList);
                        videoListResponse.itemList = VideoUtil.markDownloadedVideos(videoListResponse.itemList, localList);

                        videoListResponse.lockList = VideoUtil.toLockVideoList(sectionList);
                        videoListResponse.lockList = VideoUtil.markDownloadedVideos(videoListResponse.lockList, localList);

                        getCamVideoListVo.setItemList(videoListResponse.itemList);
                        getCamVideoListVo.setLockList(videoListResponse.lockList);
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String resDesc) {
                        return false;
                    }
                })
                .build();

        videoListTaskRef = new WeakReference<>(task);
        NetworkClient.execute(task);
    }

    /**
     * Groups the camera's file entries into sections. The entries are sorted by time, consecutive
     * videos are joined until VideoUtil.isNewSection reports a break, and the sections are
     * re-sorted for display.
     */
    public List<VideoSection> toVideoSections(BaseResponse response) {
        // Any response other than the video-list type gives null, as does an empty or missing
        // list.
        if (!(response instanceof GetCamAnbaVideoListResponse)) {
            return null;
        }
        GetCamAnbaVideoListResponse videoListResponse = (GetCamAnbaVideoListResponse) response;

        int totalCount = 0;
        if (null != videoListResponse.param) {
            totalCount = videoListResponse.param.size();
        }

        if (totalCount == 0) {
            return null;
        }

        // Sorts the response's own list in place, so the caller's response object is reordered as
        // a side effect. Grouping depends on this order, because isNewSection compares each entry
        // only with the one before it.
        Collections.sort(videoListResponse.param, new GetCamAnbaVideoListResponse.TimeAscComparator());

        // The capacity of a third of the entry count is only an initial size hint and does not
        // limit the number of sections.
        List<VideoSection> sectionList = new ArrayList<>(totalCount / 3);
        VideoSection section = null;

        VideoIndication prevVi = null;
        Logger.debug(TAG, "toVideoSection, total count=" + totalCount);
        for (int i = 0; i < totalCount; i++) {
            GetCamAnbaVideoListResponse.CamFileInfo fileInfo = videoListResponse.param.get(i);
            VideoIndication vi = toVideoIndication(fileInfo);
            // Entries whose times fail to parse are skipped, and prevVi is left unchanged, so the
            // next good entry is compared with the last good one.
            if (vi == null) {
                continue;
            }

            if (VideoUtil.isNewSection(prevVi, vi)) {
                Logger.debug(TAG, "Camera Section Start");

                if (section != null) {
                    sectionList.add(section);
                }
                section = new VideoSection();
            }

            Logger.debug(TAG, "item[" + i + "]: " + vi.name);
            section.addVideo(vi);

            prevVi = vi;
        }
        // The open section is added after the loop, so an unparsable last entry does not drop it.
        if (section != null) {
            sectionList.add(section);
        }


        // The final order is set by the comparator, not by the time order used while grouping.
        Collections.sort(sectionList, new VideoSection.DayDescTimeAscComparator());
        return sectionList;
    }

    /**
     * Parses one camera entry into a VideoIndication located on the camera. Any failure, such as a
     * malformed time string or a null field, is logged and gives null instead of throwing.
     */
    private VideoIndication toVideoIndication(GetCamAnbaVideoListResponse.CamFileInfo fileInfo) {

        // A new formatter on each call, so this method shares no SimpleDateFormat state between
        // threads. Times are read in the phone's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // start time
        long startTime;
        long endTime;
        try {
            Date date = sdf.parse(fileInfo.startTime);
            startTime = date.getTime();
            date = sdf.parse(fileInfo.endTime);
            endTime = date.getTime();
            sdf.applyPattern("yyyy/MM/dd HH:mm:ss");

            // Only the value 1 marks a video as locked. Any other value counts as unlocked.
            boolean islocked = fileInfo.islocked == 1;

            VideoIndication vi = new VideoIndication(
                    VideoIndication.TYPE_VIDEO, VideoIndication.LOC_CAM, islocked,
                    fileInfo.name, fileInfo.path,
                    (int) fileInfo.size,
                    startTime, endTime);
            return vi;
        } catch (Exception e) {
            Logger.error(TAG, "file info to Video info failed!", e);
            return null;
        }
    }

    /**
     * Reads the camera's Wi-Fi password and saves it to CameraStorage. The vo is built here from
     * the event's transaction, so the caller supplies only the event.
     */
    @Override
    public void queryWifiInfo(GetWifiInfoEvent event) {
        String url = "http://192.168.42.1:8080/car_control?msg_id=20";

        BaseVo vo = new GetPasswordVo(event.transaction);

        NetworkTask task = new CamAnbaNetworkTaskBuilder<>()
                .url(url)
                .request(event.request())
                .vo(vo)
                .respClass(GetPasswordAnbaResponse.class)
                .interceptor(new NetworkInterceptor<GetPasswordVo, GetPasswordAnbaResponse>() {
                    @Override
                    public boolean onResponse(GetPasswordVo getPasswordVo,
                                              GetPasswordAnbaResponse anbaResponse) {
                        // A null response is passed through without touching the stored password.
                        if (anbaResponse == null) {
                            return false;
                        }
                        Logger.debug(TAG, "handleGetWifiInfo onResponse password received");
                        CameraStorage.saveWifiPassword(anbaResponse.param);
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String resDesc) {
                        return false;
                    }
                })
                .build();
        NetworkClient.execute(task);
    }

    /**
     * Downloads one video to event.path with three threads and a 30-second timeout. Progress, the
     * final result and elapsed seconds are reported through the EventBus and Statistics.
     */
    @Override
    public void downloadVideo(final DownloadVideoEvent event) {
        // Kept in seconds, so the statistic below is whole seconds. For example, a start at 1000 s
        // and an end at 1042 s reports 42.
        final long timeS = System.currentTimeMillis() / 1000;
        String baseUrl = event.url;

        String pathUrl = event.path;

        NetworkTask task = new CamNetworkTaskBuilder<>()
                .url(baseUrl)
                .type(NetworkTask.NetType.Download)
                .method(NetworkTask.Method.Get)
                .request(event.request())
                .localPath(pathUrl)
                .respClass(CommonCamAnbaCmdResponse.class)
                .voClass(DownloadVideoVo.class)
                .threadCount(3)
                .timeOut(30)
                .progressListener(new ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        Logger.debug(TAG, "download progress:" + progress);
                        // Progress events are posted with finished set to false and a result code
                        // of 1. Listeners tell them from final results by that flag and the
                        // transaction.
                        EventBus.getDefault().post(new DownloadVideoVo(false, 1, progress, event.transaction));
                    }
                })
                .interceptor(new NetworkInterceptor<DownloadVideoVo, CommonCamAnbaCmdResponse>() {
                    @Override
                    public boolean onResponse(DownloadVideoVo vo, CommonCamAnbaCmdResponse response) {
                        File localF = new File(CameraStorage.getVideoFilePath(event.name));
                        // The download counts as good only when the saved file's length equals the
                        // size the event expects. A shorter or longer file is deleted and reported
                        // as a common failure.
                        if (localF.length() == event.size) {
                            Logger.debug(TAG, "download success");
                            // The video is registered locally before the success event is posted,
                            // so listeners that reload local videos already see it.
                            CameraStorage.addLocalVideo(event.cameraVideo);
                            EventBus.getDefault().post(new DownloadVideoVo(true, DownloadVideoVo.RET_SUCCESS, 100f, event.transaction));

                            Statistics.reportEventWithValue("calverel videos", "download", "Time", System.currentTimeMillis() / 1000 - timeS);
                            return true;
                        } else {
                            Logger.debug(TAG, "local video invalid, and delete file");
                            FileUtils.deleteFile(localF);
                            EventBus.getDefault().post(new DownloadVideoVo(true, DownloadVideoVo.RET_FAIL_COMMON, 100f, event.transaction));
                            return true;
                        }
                    }

                    @Override
                    public boolean onFailure(int resCode, String resDesc) {
                        Logger.debug(TAG, "download failed, resCode=" + resCode);
                        Logger.debug(TAG, "download fail, and delete file");
                        if (CameraStorage.isVideoFileExists(event.name)) {
                            FileUtils.deletePath(CameraStorage.getVideoFilePath(event.name));
                        }
                        // resCode 10010 is posted as RET_FAIL_CANCEL, and any other failure code as
                        // RET_FAIL_NETWORK. Any partial file is deleted first.
                        EventBus.getDefault().post(new DownloadVideoVo(true, resCode == 10010 ? DownloadVideoVo.RET_FAIL_CANCEL : DownloadVideoVo.RET_FAIL_NETWORK, 100f, event.transaction));
                        return true;
                    }
                })
                .build();

        // Recorded before execute so that cancelVideoDownload can reach the task while it is still
        // running.
        downloadTaskRef = new WeakReference<>(task);

        NetworkClient.execute(task);
    }

    /**
     * Builds the thumbnail URL on the thumbnail port from the video path cut before its last dot,
     * followed by "T" and ".JPG". The path must contain a dot; with none, lastIndexOf returns -1
     * and substring throws.
     */
    @Override
    public String buildThumbUrl(String baseUrl) {

        int pos = baseUrl.lastIndexOf(".");

        StringBuilder sb = new StringBuilder();
        sb.append("http://192.168.42.1:9090")
                .append(File.separator)
                .append(baseUrl.substring(0, pos - 1))
                .append("T")
                .append(".JPG");
        return sb.toString();
    }

    /**
     * Fetches the firmware version, saves the version fields and serial number, then forwards the
     * result to the optional listener.
     */
    @Override
    public void getCamVersion(final GetCamVersionEvent event, final NetworkInterceptor listener) {
        String url = "http://192.168.42.1:8080/car_control?msg_id=1";

        NetworkTask task = new CamAnbaNetworkTaskBuilder<>()
                .url(url)
                .transaction(event.transaction)
                .voClass(GetCamVersionVo.class)
                .respClass(GetCamAnbaVersionResponse.class)
                .interceptor(new NetworkInterceptor<GetCamVersionVo, GetCamAnbaVersionResponse>() {
                    @Override
                    public boolean onResponse(GetCamVersionVo getCamVersionVo,
                                              GetCamAnbaVersionResponse anbaResponse) {
                        // The converted version is stored on the response itself, so the forwarded
                        // listener receives the response with camVersion already filled in.
                        anbaResponse.camVersion = GetCamAnbaVersionResponse.toCameraVersion(anbaResponse);

                        KeyValueFacade.put("cam_version", anbaResponse.camVersion.version);
                        KeyValueFacade.put("cam_version_sw_name", anbaResponse.camVersion.versionSWName);
                        CameraStorage.saveCameraSn(anbaResponse.camVersion.roavSN);
                        KeyValueFacade.put("cam_hw_ver", anbaResponse.camVersion.hwVer);
                        // Saving happens before the listener call, so anything the listener reads
                        // from KeyValueFacade or CameraStorage already holds the new values.
                        if (listener != null) {
                            listener.onResponse(getCamVersionVo, anbaResponse);
                        }
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String resDesc) {
                        if (listener != null) {
                            listener.onFailure(resCode, resDesc);
                        }
                        return false;
                    }
                })
                .build();

        NetworkClient.execute(task);
    }

    /**
     * Same request as queryVideoList, but the raw response goes straight to the caller's listener
     * with no section building. The listener is called without a null check, so it is required.
     */
    @Override
    public void pullInfoFileList(final NetworkInterceptor listener) {
        Logger.info(TAG, "==Pull Info File List==");
        String url = "http://192.168.42.1:8080/car_control?msg_id=9&param1=allvideo";

        NetworkTask task = new CamAnbaNetworkTaskBuilder<>()
                .url(url)
                .respClass(GetCamAnbaVideoListResponse.class)
                .interceptor(new NetworkInterceptor<BaseVo, GetCamAnbaVideoListResponse>() {
                    @Override
                    public boolean onResponse(BaseVo baseVo,
                                              GetCamAnbaVideoListResponse response) {
                        return listener.onResponse(baseVo, response);
                    }

                    @Override
                    public boolean onFailure(int resCode, String resDesc) {
                        return listener.onFailure(resCode, resDesc);
                    }
                })
                .build();

        NetworkClient.execute(task);
    }

    /**
     * The camera has no heartbeat request, so this calls the listener at once, on the caller's
     * thread, with a fresh BaseVo and a response whose res_code is 1.
     */
    @Override
    public void sendHeartbeat(NetworkInterceptor listener) {
        Logger.info(TAG, "for anba sendHeartBeat, return the results derectly");
        BaseResponse res = new BaseResponse();
        res.res_code = 1;
        listener.onResponse(new BaseVo(), res);
    }

    /**
     * Deletes a single file by its camera path and posts a RemoveCamVideoVo carrying the item and
     * the transaction.
     */
    @Override
    public void removeVideo(final RemoveCamVideoEvent request) {
        String baseUrl = getCarControlUrl(request.vi.path);

        Logger.debug(TAG, "remove cam file(" + baseUrl + ") start");

        NetworkTask task = new CamAnbaNetworkTaskBuilder<>()
                .url(baseUrl)
                .transaction(request.transaction)
                .respClass(CommonCamAnbaCmdResponse.class)
                .voClass(BaseVo.class)
                .interceptor(new NetworkInterceptor<BaseVo, BaseResponse>() {
                    @Override
                    public boolean onResponse(BaseVo voBase,
                                              BaseResponse response) {
                        Logger.debug(TAG, "remove cam file(" + baseUrl + ") success!");
                        // Reaching onResponse does not mean the delete worked: the posted flag
                        // comes from response.isSuccess(). Failures always post false.
                        EventBus.getDefault().post(new RemoveCamVideoVo(response.isSuccess(), request.vi, request.transaction));
                        return true;
                    }

                    @Override
                    public boolean onFailure(int resCode, String resDesc) {
                        Logger.debug(TAG, "remove cam file(" + baseUrl + ") fail!");
                        EventBus.getDefault().post(new RemoveCamVideoVo(false, request.vi, request.transaction));
                        return true;
                    }
                })
                .build();

        NetworkClient.execute(task);
    }

    /**
     * Runs on a background thread: it first posts the unchanged lists, then starts the batched
     * deletes from index 0.
     */
    @Override
    public void removeVideoList(final RemoveCamVideoListEvent request) {
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                // Removing an empty list from totalList regroups the full list, so the first post
                // shows the current state before any file is deleted.
                List<VideoSection> newSections = VideoUtil.toVideoSections(VideoUtil.removeMatchedVideos(request.totalList, new ArrayList<VideoIndication>()));
                List<VideoIndication> itemList = VideoUtil.toNormalVideoList(newSections);
                List<VideoIndication> lockList = VideoUtil.toLockVideoList(newSections);
                EventBus.getDefault().post(new RemoveCamVideoListVo(request.transaction, itemList, lockList));

                removeStopped = false;

                removeCamFiles(request, 0);
            }
        });
    }

    // Removes the files in batches of up to 10, starting again after each successful batch.
    private void removeCamFiles(final RemoveCamVideoListEvent eventData, final int startIndex) {
        // Also stops the chain when the remove list is null.
        if (removeStopped) {
            return;
        }

        String carControlUrl = "";

        List<VideoIndication> removeList = eventData.removeList;
        if (removeList == null) {
            return;
        }

        final int count = removeList.size();
        int totalCount = 10;

        // Past the last index the chain ends and posts a finished state whose first value is count
        // + 1. For example, a chain over 23 files ends at index 23 with (24, 23, true, null).
        if (startIndex > count - 1) {
            Logger.debug(TAG, "remove cam file list finish");
            EventBus.getDefault().post(new RemoveCamVideoStateVo(count + 1, count, true, null));
            return;
        }

        String param = "";

        // More than ten files remaining gives a full batch of ten. Otherwise the rest are sent
        // together, so exactly ten remaining is handled as the final batch.
        if (count - startIndex > totalCount) {
            for (int i = 0; i < totalCount; i++) {
                if (i == 0) {
                    // Paths are joined with commas into the single param1 value of one delete
                    // request.
                    param += eventData.removeList.get(startIndex + i).path;
                } else {
                    param += "," + eventData.removeList.get(startIndex + i).path;
                }
            }
            carControlUrl = getCarControlUrl(param);
        } else {
            int extraCount = count - startIndex;
            for (int i = 0; i < extraCount; i++) {
                if (i == 0) {
                    param += eventData.removeList.get(startIndex + i).path;
                } else {
                    param += "," + eventData.removeList.get(startIndex + i).path;
                }
            }
            carControlUrl = getCarControlUrl(param);
        }

        final String baseUrl = carControlUrl;
        Logger.debug(TAG, "remove cam file(" + baseUrl + ") start");

        NetworkTask task = new CamAnbaNetworkTaskBuilder<>()
                .url(baseUrl)
                .transaction(eventData.transaction)
                .respClass(CommonCamAnbaCmdResponse.class)
                .voClass(BaseVo.class)
                .interceptor(new NetworkInterceptor<BaseVo, BaseResponse>() {
                    @Override
                    public boolean onResponse(BaseVo voBase,
                                              BaseResponse response) {

                        // Traced for 23 files: batches start at 0, 10 and 20. After the first
                        // batch the UI list is rebuilt with files 0–9 removed, after the second
                        // with 0–19, and after the last with all 23.
                        if (count - startIndex > 10) {
                            List<VideoIndication> subList = new ArrayList<>();
                            // The sublist always starts at index 0 because removeMatchedVideos
                            // runs against the original totalList every time, so every batch sent
                            // so far must be removed again.
                            for (int i = 0; i < startIndex + 10; i++) {
                                subList.add(eventData.removeList.get(i));
                            }
                            List<VideoSection> newSections = VideoUtil.toVideoSections(VideoUtil.removeMatchedVideos(eventData.totalList, subList));
                            List<VideoIndication> itemList = VideoUtil.toNormalVideoList(newSections);
                            List<VideoIndication> lockList = VideoUtil.toLockVideoList(newSections);
                            EventBus.getDefault().post(new RemoveCamVideoListVo(eventData.transaction, itemList, lockList));

                            // Reports progress as the number of files sent so far, then sends the
                            // next batch from this callback, so batches never overlap.
                            EventBus.getDefault().post(new RemoveCamVideoStateVo(startIndex + 10, count, true, null));
                            removeCamFiles(eventData, startIndex + 10);

                            subList.clear();
                        } else {
                            List<VideoIndication> removeList = new ArrayList<>();
                            for (int i = 0; i < count; i++) {
                                removeList.add(eventData.removeList.get(i));
                            }
                            List<VideoSection> newSections = VideoUtil.toVideoSections(VideoUtil.removeMatchedVideos(eventData.totalList, removeList));
                            List<VideoIndication> itemList = VideoUtil.toNormalVideoList(newSections);
                            List<VideoIndication> lockList = VideoUtil.toLockVideoList(newSections);
                            EventBus.getDefault().post(new RemoveCamVideoListVo(eventData.transaction, itemList, lockList));

                            EventBus.getDefault().post(new RemoveCamVideoStateVo(count, count, true, null));

                            removeList.clear();
                            // Called with count, which takes the end branch above and posts the
                            // finished state.
                            removeCamFiles(eventData, count);
                        }
                        Logger.debug(TAG, "remove cam file(" + baseUrl + ") success!");
                        return true;
                    }

                    @Override
                    public boolean onFailure(int resCode, String resDesc) {
                        // Stops the chain and reports the index of the failed batch, the total,
                        // and every file from that batch to the end as not removed.
                        EventBus.getDefault().post(new RemoveCamVideoStateVo(startIndex, eventData.removeList.size(), false, eventData.removeList.subList(startIndex, count)));
                        Logger.debug(TAG, "remove cam file(" + baseUrl + ") fail!");
                        return true;
                    }
                })
                .build();

        NetworkClient.execute(task);
    }

    /**
     * Uploads a firmware file as a multipart form and flags the upgrade as in progress, so a
     * failure can start the upgrade-failure handling.
     */
    @Override
    public void uploadFirmware(UploadFWEvent event) {
        // Set before the request so that onFailure sees the flag whenever it runs.
        AppUpgradeState.getInstance().setRomUploading(true);

        CameraStorage.getCameraSn();
        final String baseUrl = "http://192.168.42.1:8080/file_upload";
        Map<String, String> formHeaders = new HashMap<>();
        formHeaders.put("file", "fileupdata2");

        Logger.debug(TAG, "upload firmware, url=" + baseUrl);
        NetworkTask task = new CamAnbaNetworkTaskBuilder<>()
                .url(baseUrl)
                .type(NetworkTask.NetType.Upload)
                .method(NetworkTask.Method.Post)
                .postType(NetworkTask.PostType.FORM)
                .timeOut(30)
                .request(event.request())
                .localPath(event.path)
                .formHeaders(formHeaders)
                .respClass(CommonCamAnbaCmdResponse.class)
                .voClass(UploadFWVo.class)
                .threadCount(3)
                .progressListener(new ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        EventBus.getDefault().post(new UploadFWVo(false, false, progress, event.transaction));
                    }
                })
                .interceptor(new NetworkInterceptor<UploadFWVo, CommonCamAnbaCmdResponse>() {
                    @Override
                    public boolean onResponse(UploadFWVo uploadFWVo,
                                              CommonCamAnbaCmdResponse response) {
                        Logger.debug(TAG, "upload success");
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String resDesc) {
                        Logger.debug(TAG, "upload failed, resCode=" + resCode);

                        // Failure handling runs only while the uploading flag is still set. If
                        // other code has already cleared the flag, the failure is only logged.
                        if (AppUpgradeState.getInstance().isRomUploading()) {
                            DvrStateController.handleUpgradeFailure();
                        }

                        return false;
                    }
                })
                .build();
        NetworkClient.execute(task);
    }

    /**
     * Same request as sendCommand but with the caller's interceptor attached, so the caller can
     * act on the response. setWatermark uses this to save its value.
     */
    @Override
    public void sendCommandWithCallback(CommonCamCmdEvent event, BaseVo vo, NetworkInterceptor interceptor) {
        String baseUrl = event.url;

        NetworkTask task = new CamAnbaNetworkTaskBuilder<>()
                .url(baseUrl)
                .request(event.request())
                .vo(vo)
                .interceptor(interceptor)
                .respClass(CommonCamAnbaCmdResponse.class)
                .build();

        NetworkClient.execute(task);
    }

    /**
     * Sends the phone's current local time, formatted as "yyyy-MM-dd HH:mm:ss", with an "auto,"
     * prefix in param2, so the camera clock follows the phone's time zone.
     */
    @Override
    public void syncCameraClock() {
        long now = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = dateFormat.format(now);

        String cmd = "http://192.168.42.1:8080/car_control?msg_id=8&param1=time&param2=auto,%s";

        cmd = StringFormatUtils.format(cmd, dateStr);
        Logger.info(TAG, "==sync dvr date:" + dateStr);

        CommonCamCmdEvent cmdEvent = new CommonCamCmdEvent(cmd);
        sendCommand(cmdEvent, new BaseVo());
    }

    /**
     * Does nothing when no download has started or the task has been garbage-collected. Only the
     * most recent download can be cancelled.
     */
    @Override
    public void cancelVideoDownload() {

        NetworkTask task = (downloadTaskRef == null) ? null : downloadTaskRef.get();
        Logger.debug(TAG, "downloadFirewareCancel, downloadTaskRef=" + downloadTaskRef + ", task=" + task);
        if (task == null) {
            return;
        }
        NetworkClient.cancel(task);
    }

    /**
     * The path is appended directly, so it must start with a slash to form a valid URL.
     */
    @Override
    public String getFileUrl(String path) {
        return "http://192.168.42.1:9090" + path;
    }

    /**
     * Each of the following setting URLs takes its value from an AnbaSettingValues table, chosen
     * through FileNameUtils.getCircular with the caller's offset.
     */
    @Override
    public String getParkingModeUrl(int offset) {
        return StringFormatUtils.format(
                "http://192.168.42.1:8080/car_control?msg_id=8&param1=parking_mode&param2=%s",
                FileNameUtils.getCircular(AnbaSettingValues.PARKING_MODE, offset)
        );
    }

    @Override
    public String getResolutionUrl(int offset) {
        return StringFormatUtils.format(
                "http://192.168.42.1:8080/car_control?msg_id=8&param1=video_res&param2=%s",
                FileNameUtils.getCircular(AnbaSettingValues.VIDEO_RES, offset)
        );
    }

    @Override
    public String getGsensorUrl(int offset) {
        return StringFormatUtils.format(
                "http://192.168.42.1:8080/car_control?msg_id=8&param1=gsensor&param2=%s",
                FileNameUtils.getCircular(AnbaSettingValues.GSENSOR, offset)
        );
    }

    @Override
    public String getMicUrl(boolean checked) {
        // A checked switch sends the first MIC entry, and an unchecked one sends the second.
        return StringFormatUtils.format("http://192.168.42.1:8080/car_control?msg_id=8&param1=mic&param2=%s",
                checked ? AnbaSettingValues.MIC[0] : AnbaSettingValues.MIC[1]);
    }

    @Override
    public String getScreenOffUrl(int offset) {
        return StringFormatUtils.format(
                "http://192.168.42.1:8080/car_control?msg_id=8&param1=lcd_auto_off&param2=%s",
                FileNameUtils.getCircular(AnbaSettingValues.LCD_AUTO_OFF, offset)
        );
    }

    @Override
    public String getLoopLengthUrl(int offset) {
        return StringFormatUtils.format(
                "http://192.168.42.1:8080/car_control?msg_id=8&param1=video_loop&param2=%s",
                FileNameUtils.getCircular(AnbaSettingValues.VIDEO_LOOP, offset)
        );
    }

    /**
     * Returns true for the five check scenes. CONECTED and SYSNC_AFTER instead trigger work here
     * and return false, as do all other scenes.
     */
    @Override
    public boolean isSupportedScene(CamScene scene) {
        switch (scene) {
            case DISCONNECT_CHECK:
                return true;
            case UPDATE_CHECK:
                return true;
            case CONECTED:
                // Connecting starts an info-file pull, if DriveInfoCache2 allows it, rather than
                // reporting support.
                DriveInfoCache2.getInstance().pullInfoFileListIfAllowed();
                break;
            case PULL_LIST_CHECK:
                return true;
            case PULL_INFO_CHECK:
                return true;
            case SETTING_CHECK:
                return true;
            case SYSNC_AFTER:
                // After a sync, the Wi-Fi password is refreshed through the router and a heartbeat
                // is sent. The event's transaction is an empty string.
                CamServiceRouter.getInstance().queryWifiInfo(new GetWifiInfoEvent(""));
                SocketManager.getInstance().sendHeartBeat();
                break;
            default:
                break;
        }
        return false;
    }

}
