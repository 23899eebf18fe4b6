/*
 * Sends the app's cloud requests and reports their results. Most public methods build one POST
 * task with CamNetworkTaskBuilder, aimed at a path under AppUpgradeState.config.domain_api
 * (feedback uses append_api instead), and pass it to NetworkClient.execute, naming the response
 * and vo classes for that call. Firmware download is the stateful path: downloadFirmware sets the
 * rom-downloading flag, keeps a weak reference to its task so cancelFirmwareDownload can reach it,
 * checks the file's MD5 when the transfer ends and posts DownloadFWVo events on EventBus for
 * progress and the final outcome. The push-token upload reads camera data from CameraStorage and
 * stores the new token only after a successful response.
 */
package app.calverel.cam;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.camera.storage.CameraStorage;
import app.camera.storage.FormatUtils;

import app.device.DeviceManager;

import app.util.DeviceUtils;
import app.util.FileUtils;

import upgrade.state.AppUpgradeState;

import com.dortevex.base.infra.log.Logger;

import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.netnew.NetworkClient;
import com.nortetia.roav.base.netnew.NetworkInterceptor;
import com.nortetia.roav.base.netnew.NetworkTask;
import com.nortetia.roav.base.netnew.ProgressListener;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.appupgrade.event.CheckAppUpgradeEvent;
import com.nortetia.roav.sdk.calverel.appupgrade.net.CheckAppUpgradeResponse;
import com.nortetia.roav.sdk.calverel.appupgrade.vo.CheckAppUpgradeVo;
import com.nortetia.roav.sdk.calverel.base.net.CamNetworkTaskBuilder;
import com.nortetia.roav.sdk.calverel.firmware.event.CheckFWUpdateEvent;
import com.nortetia.roav.sdk.calverel.firmware.event.DownloadFWEvent;
import com.nortetia.roav.sdk.calverel.firmware.net.CheckFWUpdateResponse;
import com.nortetia.roav.sdk.calverel.firmware.vo.CheckFWUpdateVo;
import com.nortetia.roav.sdk.calverel.firmware.vo.DownloadFWVo;
import com.nortetia.roav.sdk.calverel.home.event.CampaignPushRecordEvent;
import com.nortetia.roav.sdk.calverel.home.event.GetAppPushEvent;
import com.nortetia.roav.sdk.calverel.home.event.PushIsLikeAppEvent;
import com.nortetia.roav.sdk.calverel.home.net.CampaignPushRecordResponse;
import com.nortetia.roav.sdk.calverel.home.net.GetActivityPushResponse;
import com.nortetia.roav.sdk.calverel.home.net.GetAppPushResponse;
import com.nortetia.roav.sdk.calverel.home.net.PushAppIsLikeResponse;
import com.nortetia.roav.sdk.calverel.home.net.UpdateFcmTokenRequest;
import com.nortetia.roav.sdk.calverel.home.vo.CampaignPushRecordVo;
import com.nortetia.roav.sdk.calverel.home.vo.GetActivityPushVo;
import com.nortetia.roav.sdk.calverel.home.vo.GetAppPushVo;
import com.nortetia.roav.sdk.calverel.home.vo.PushIsLikeAppVo;
import com.nortetia.roav.sdk.calverel.setting.event.SendFeedbackEvent;
import com.nortetia.roav.sdk.calverel.setting.vo.FeedbackVo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;

/**
 * Cloud service manager.
 */
public class CloudService {

    /**
     * Log tag passed to every Logger call in this class, including those inside the anonymous
     * listeners and interceptors.
     */
    private static final String tag = "CloudService";

    /**
     * download task reference, used to cancel download.
     */
    private WeakReference<NetworkTask> downloadTaskRef;

    /**
     * instance.
     */
    private static volatile CloudService instance;

    /**
     * get instance
     *
     * @return instance
     */
    public static CloudService getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one, and the volatile field makes the
        // finished instance visible to other threads.
        if (instance == null) {
            synchronized (CloudService.class) {
                if (instance == null) {
                    instance = new CloudService();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the event's request as a JSON POST; like the other one-call methods it attaches no
     * interceptor, unlike the firmware download and token upload below.
     */
    public void postCampaignPushRecord(CampaignPushRecordEvent event) {
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url(AppUpgradeState.config.domain_api + "/v1/roav/review/campaign_push_record")
                .method(NetworkTask.Method.Post)
                .addCommonHeader()
                .request(event.request())
                .respType(NetworkTask.RespType.Json)
                .respClass(CampaignPushRecordResponse.class)
                .voClass(CampaignPushRecordVo.class)
                .threadCount(3)
                .build()
        );
    }

    /**
     * Check for app upgrades.
     *
     * @param event /
     */
    public void checkAppUpgrade(CheckAppUpgradeEvent event) {
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url(AppUpgradeState.config.domain_api + "/v1/roav/upgrade/app/fetch-latest-app")
                .method(NetworkTask.Method.Post)
                .addCommonHeader()
                .request(event.request())
                .respType(NetworkTask.RespType.Json)
                .respClass(CheckAppUpgradeResponse.class)
                .voClass(CheckAppUpgradeVo.class)
                .threadCount(3)
                .build()
        );
    }

    /**
     * check firmware update.
     *
     * @param event /
     */
    public void checkFirmwareUpdate(CheckFWUpdateEvent event) {
        // Same shape as checkAppUpgrade, but posts to the fetch-app-upgrade path and names the
        // firmware response and vo classes.
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url(AppUpgradeState.config.domain_api + "/v1/roav/upgrade/app/fetch-app-upgrade")
                .method(NetworkTask.Method.Post)
                .addCommonHeader()
                .request(event.request())
                .respType(NetworkTask.RespType.Json)
                .respClass(CheckFWUpdateResponse.class)
                .voClass(CheckFWUpdateVo.class)
                .threadCount(3)
                .build()
        );
    }

    /**
     * download firmware.
     *
     * @param event /
     */
    public void downloadFirmware(DownloadFWEvent event) {
        // localPath is computed once here and captured by the interceptor, which reads the
        // downloaded file from it; the rom path saved on success is rebuilt from the same name, so
        // both resolve to the same file.
        String url = event.info.getUrl();
        final String localPath = CameraStorage.getRomFilePath(event.info.getName());

        // The rom directory must exist before a task writes to localPath; on failure a finished,
        // unsuccessful event at 100 is posted and the method returns before the downloading flag
        // is set or any task is built.
        boolean dirReady = FileUtils.createDirs(CameraStorage.getRomDirPath());
        if (!dirReady) {
            /* download failed. */
            EventBus.getDefault().post(
                    new DownloadFWVo(true, false,
                            100f, event.transaction, event.info));
            return;
        }
        // remove rom install param.
        CameraStorage.removeUploadRom(CameraStorage.getCameraSn());
        // Set true here and cleared in onResponse, in onFailure and in cancelFirmwareDownload.
        AppUpgradeState.getInstance().setRomDownloading(true);
        // A Download-type GET that writes to localPath; no RespType is set, unlike the JSON calls.
        NetworkTask downloadTask = new CamNetworkTaskBuilder<>()
                .url(url)
                .type(NetworkTask.NetType.Download)
                .method(NetworkTask.Method.Get)
                .request(event.request())
                .localPath(localPath)
                .threadCount(3)
                .addCommonHeader()
                .respClass(BaseResponse.class)
                .voClass(DownloadFWVo.class)
                .progressListener(
                        new ProgressListener() {
                            // Called for each progress update; every event posted here has
                            // finished and success both false, so listeners can tell it from the
                            // final event.
                            @Override
                            public void onProgress(float progress) {
                                /* only report progress here, it's not finished...*/
                                EventBus.getDefault().post(
                                        new DownloadFWVo(false, false,
                                                progress, event.transaction, event.info));
                            }
                        }
                ).interceptor(
                        new NetworkInterceptor<DownloadFWVo, BaseResponse>() {
                            @Override
                            public boolean onResponse(DownloadFWVo vo, BaseResponse baseResponse) {
                                // The flag is cleared first, before the checksum work, so it is
                                // reset however the verification turns out.
                                AppUpgradeState.getInstance().setRomDownloading(false);
                                Logger.debug(tag, "download success");

                                // check md5
                                File downloadFile = new File(localPath);
                                // fileLength only feeds the log line below; whether the download
                                // counts as good rests on the MD5 alone, not on matching
                                // getRomSize.
                                int fileLength = (int) downloadFile.length();
                                String fileMd5 = null;
                                // If the digest cannot be computed, fileMd5 stays null, so
                                // md5Success stays false and the download is treated as failed.
                                try {
                                    fileMd5 = FormatUtils.getFileMd5(downloadFile);
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                Logger.debug(tag, "download ---- file length:" + fileLength + ", rom size:"
                                        + event.info.getRomSize() + ", equare :"
                                        + (fileLength == event.info.getRomSize())
                                        + ",md5:" + fileMd5);

                                boolean md5Success = false;
                                // String.equals is exact and case sensitive, so a digest of "AB12"
                                // against an expected "ab12" counts as a mismatch.
                                if (fileMd5 != null && fileMd5.equals(event.info.getMd5())) {
                                    md5Success = true;
                                }

                                // The serial is read when the response arrives, not the one read
                                // before the download started.
                                String cameraSn = CameraStorage.getCameraSn();
                                // On a match the rom path, version and the getMd5ex value are
                                // saved under the serial; note the stored checksum comes from
                                // getMd5ex, not the getMd5 value just compared.
                                if (md5Success) {
                                    // save rom path. write to disk.
                                    CameraStorage.saveUploadRom(cameraSn,
                                            CameraStorage.getRomFilePath(event.info.getName()));
                                    CameraStorage.saveUploadVersion(cameraSn, event.info.getVer());
                                    CameraStorage.saveUploadMd5(cameraSn, event.info.getMd5ex());
                                } else {
                                    // On a mismatch only the saved entry is removed; nothing here
                                    // deletes the file at localPath.
                                    CameraStorage.removeUploadRom(cameraSn);
                                }

                                // The final event carries finished=true plus md5Success, so a
                                // transfer that completed but failed the checksum still reaches
                                // listeners as unsuccessful.
                                Logger.debug(tag, "write to disk finish, success=" + md5Success);
                                /* download success, event all finished, just return. */
                                EventBus.getDefault().post(
                                        new DownloadFWVo(true, md5Success,
                                                100f, event.transaction, event.info));
                                return true;
                            }

                            @Override
                            public boolean onFailure(int errCode, String errMsg) {
                                // The flag is reset for every failure, including the code that
                                // returns silently below.
                                AppUpgradeState.getInstance().setRomDownloading(false);
                                // no failure event is posted for error code 10010
                                if (errCode == 10010) {
                                    return true;
                                }

                                // Any other failure posts the same finished, unsuccessful event at
                                // 100 used for the directory failure.
                                Logger.debug(tag, "download fail!");
                                EventBus.getDefault().post(
                                        new DownloadFWVo(true, false,
                                                100f, event.transaction, event.info));
                                return true;
                            }
                        }
                ).build();
        // A weak reference, so this singleton does not keep the task alive; each call replaces the
        // previous reference, so cancel can only reach the most recent download, and nothing once
        // the task has been collected.
        downloadTaskRef = new WeakReference<>(downloadTask);
        NetworkClient.execute(downloadTask);
    }

    /**
     * cancel firmware download.
     */
    public void cancelFirmwareDownload() {
        // Cleared unconditionally, even when no task is found to cancel.
        AppUpgradeState.getInstance().setRomDownloading(false);
        // Null when no download was ever started here or the weak reference has been cleared.
        NetworkTask task = downloadTaskRef == null ? null : downloadTaskRef.get();
        Logger.debug(tag, "downloadFirewareCancel, downloadTaskRef=" + downloadTaskRef
                + ", task=" + task);
        if (task == null) {
            return;
        }
        NetworkClient.cancel(task);
    }

    /**
     * get activity push info.
     */
    public void getActivityPush(GetAppPushEvent event) {
        // Takes the same GetAppPushEvent type as getAppPush; the two differ only in path and in
        // the response and vo classes.
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url(AppUpgradeState.config.domain_api + "/v1/roav/review/campaign_push_check_request")
                .method(NetworkTask.Method.Post)
                .addCommonHeader()
                .request(event.request())
                .respType(NetworkTask.RespType.Json)
                .respClass(GetActivityPushResponse.class)
                .voClass(GetActivityPushVo.class)
                .threadCount(3)
                .build()
        );
    }

    /**
     * get app push info.
     */
    public void getAppPush(GetAppPushEvent event) {
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url(AppUpgradeState.config.domain_api + "/v1/roav/review/app_push_check")
                .method(NetworkTask.Method.Post)
                .addCommonHeader()
                .request(event.request())
                .respType(NetworkTask.RespType.Json)
                .respClass(GetAppPushResponse.class)
                .voClass(GetAppPushVo.class)
                .threadCount(3)
                .build()
        );
    }

    /**
     * get live chat url.
     *
     * @param context current context
     */
    public String getLiveChatUrl(Context context) {
        // With a null context this fixed URL is returned as is, without the enterurl parameter.
        String baseUrl = "https://v1.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&lan=en&s=1";
        if (context == null) {
            // if context is null, return base url.
            Logger.error(tag, "getLiveChatUrl: context is null");
            return baseUrl;
        }
        String liveChatUrl = baseUrl;
        StringBuilder builder = new StringBuilder();

        // The enterurl value joins device id, camera info, phone model, SDK level, app name and
        // app version with '#', in that order.
        String phoneId = DeviceUtils.getDeviceId();
        // camera info
        String camInfo = context.getResources().getString(DeviceManager.getInstance()
                .getDeviceName()) + "_"
                + CameraStorage.getCameraVersion() + "_"
                + CameraStorage.getCameraSn();
        camInfo = camInfo.replaceAll(" ", "");
        String osType = Build.MODEL;
        String osVersion = String.valueOf(Build.VERSION.SDK_INT);
        String app = "RoavCam";
        String appVersion = DeviceUtils.getAppVersion(context);

        String enterUrl = phoneId + "#" + camInfo + "#" + osType + "#"
                + osVersion + "#" + app + "#" + appVersion;
        // Spaces are stripped from the whole joined value again, so model and version text such as
        // "AB 12" becomes "AB12" as well.
        enterUrl = enterUrl.replaceAll(" ", "");

        // URLEncoder escapes the '#' separators and other reserved characters before the value is
        // appended; if encoding throws, liveChatUrl keeps the plain base URL because the
        // assignment never completes.
        try {
            liveChatUrl = builder.append(baseUrl).append("&enterurl=")
                    .append(URLEncoder.encode(enterUrl, "utf-8")).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.debug(tag, liveChatUrl);
        return liveChatUrl;
    }

    /**
     * record app push like or dislike.
     *
     * @param event push like event
     */
    public void recordAppPushLike(PushIsLikeAppEvent event) {
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url(AppUpgradeState.config.domain_api + "/v1/roav/review/app_push_record")
                .method(NetworkTask.Method.Post)
                .addCommonHeader()
                .request(event.request())
                .respType(NetworkTask.RespType.Json)
                .respClass(PushAppIsLikeResponse.class)
                .voClass(PushIsLikeAppVo.class)
                .threadCount(3)
                .build()
        );
    }

    /**
     * send feedback
     *
     * @param event feedback event
     */
    public void sendFeedback(SendFeedbackEvent event) {
        // Unlike every other request here, feedback goes to the append_api host rather than
        // domain_api.
        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url(AppUpgradeState.config.append_api + "/v1/feedback/report")
                .method(NetworkTask.Method.Post)
                .addCommonHeader()
                .request(event.request())
                .respType(NetworkTask.RespType.Json)
                .respClass(BaseResponse.class)
                .voClass(FeedbackVo.class)
                .threadCount(3)
                .build()
        );
    }

    /**
     * A refreshed push token: it is uploaded, and stored once the server has taken it.
     *
     * @param fcmToken the new fcm token
     */
    public void setFcmToken(String fcmToken) {
        // Only delegates; the token reaches storage in the upload's onResponse, not here.
        uploadFcmToken(fcmToken);
    }

    /**
     * update fcm token to server.
     *
     * @param fcmToken fcm token to upload
     */
    public void uploadFcmToken(String fcmToken) {
        Logger.debug(tag, "update fcm token to server");
        String deviceType = "RoavCalveRel";
        // The application context may be null; the notification check below is then skipped.
        Context context = BaseApplication.getContext();

        String appVersion = DeviceUtils.getAppVersion(context);
        String osType = "android";
        String osVersion = String.valueOf(Build.VERSION.SDK_INT);
        String deviceName = Build.MODEL;
        String hwVersion = CameraStorage.getCameraHwVersion();
        String cameraVersion = CameraStorage.getCameraVersion();
        String cameraSn = CameraStorage.getCameraSn();
        // The last token saved after a successful upload, sent alongside the new one.
        String oldToken = CameraStorage.getFcmToken();

        // Defaults to enabled when no context is available; the request carries it as 1 or 0.
        boolean notificationEnable = true;
        if (context != null) {
            notificationEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();
            Logger.debug(tag, "fcm: notification is enable:" + (notificationEnable ? 1 : 0));
        }

        // Without hardware version, camera version and serial, the method returns before any
        // request, so the new token is neither sent nor stored and a later call must upload it
        // again.
        if (FormatUtils.isEmptyString(hwVersion)
                || FormatUtils.isEmptyString(cameraVersion)
                || FormatUtils.isEmptyString(cameraSn)) {
            Logger.debug(tag, "fcm:device_type/rom_version/sn must not be null.");
            return;
        }

        // The arguments are positional, so their order must match UpdateFcmTokenRequest's
        // constructor.
        UpdateFcmTokenRequest request = new UpdateFcmTokenRequest("", deviceType, appVersion,
                hwVersion, osType, osVersion, deviceName, cameraVersion, cameraSn,
                fcmToken, oldToken, notificationEnable ? 1 : 0);

        NetworkClient.execute(new CamNetworkTaskBuilder<>()
                .url(AppUpgradeState.config.domain_api + "/v1/push/token")
                .method(NetworkTask.Method.Post)
                .addCommonHeader()
                .request(request)
                .respClass(BaseResponse.class)
                .respType(NetworkTask.RespType.Json)
                .interceptor(
                        new NetworkInterceptor() {
                            @Override
                            public boolean onResponse(BaseVo baseVo, BaseResponse baseResponse) {
                                // Saving only here means a failed upload leaves the previous token
                                // in storage, so the next upload sends that one again as the old
                                // token.
                                Logger.debug(tag, "fcm:register success");
                                // save token locally.
                                CameraStorage.saveFcmToken(fcmToken);
                                return false;
                            }

                            @Override
                            public boolean onFailure(int errCode, String errMsg) {
                                // Both callbacks of this interceptor return false, whereas the
                                // firmware download interceptor returns true on every path.
                                return false;
                            }
                        }
                )
                .threadCount(3)
                .build()
        );
    }
}
