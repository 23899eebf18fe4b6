package api;

import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.netnew.NetworkInterceptor;
import com.nortetia.roav.base.vo.BaseVo;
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

import java.util.List;

/**
 * The camera commands of one chip family (JXW, Anba, MStar). CamServiceRouter forwards each call
 * to the implementation of the connected chip. The String getters build command urls that the
 * caller then sends with sendCommand.
 */
public interface CamCommandApi {

    /** Sends a command url; the result goes to the vo. */
    void sendCommand(CommonCamCmdEvent event, BaseVo vo);

    /** Sends a command url; the interceptor gets the result. */
    void sendCommandWithCallback(CommonCamCmdEvent event, BaseVo vo, NetworkInterceptor callback);

    /** Turns the watermark on or off. */
    void setWatermark(boolean on, CommonCamCmdEvent event, BaseVo vo);

    /** Cancels the running video download. */
    void cancelVideoDownload();

    void downloadVideo(DownloadVideoEvent event);

    void querySettings(QueryCamSettingsEvent event);

    /** Reads the camera's Wi-Fi password into CameraStorage. */
    void queryWifiInfo(GetWifiInfoEvent getWifiInfoEvent);

    /** Reads version, serial number and hardware version. */
    void getCamVersion(GetCamVersionEvent event, NetworkInterceptor callback);

    /** Pulls the file list that names the GPS info files. */
    void pullInfoFileList(NetworkInterceptor callback);

    /** The GPS info files named by a pullInfoFileList reply. */
    List<DriveInfo> parseDriveInfo(BaseResponse driveInfoResp);

    /** Heartbeat. */
    void sendHeartbeat(NetworkInterceptor callback);

    void queryVideoList(GetCamVideoListEvent event);

    /** Camera file path to its download url. */
    String getFileUrl(String path);

    /** Camera file path to its thumbnail url. */
    String buildThumbUrl(String videoPath);

    void removeVideo(RemoveCamVideoEvent removeCamVideoEvent);

    void removeVideoList(RemoveCamVideoListEvent removeVideoList);

    void uploadFirmware(UploadFWEvent event);

    /** Sets the camera clock to the phone's. */
    void syncCameraClock();

    void stopRecording();

    /** Hooks and checks of the connection, settings and update flow. */
    boolean isSupportedScene(CamScene scene);

    /** Mode switch url: 1 movie, 2 playback. */
    String getModeSwitchUrl(int mode);

    /** Format-SD url. */
    String getFormatSdUrl();

    /** Wi-Fi restart url. */
    String getWifiRestartUrl();

    /** Set-Wi-Fi-password url. */
    String getSetWifiPasswordUrl(String ssid, String password);

    /** Loop length url. */
    String getLoopLengthUrl(int value);

    /** Screen-off url. */
    String getScreenOffUrl(int value);

    /** G-sensor url. */
    String getGsensorUrl(int value);

    /** Parking mode url. */
    String getParkingModeUrl(int value);

    /** Resolution url. */
    String getResolutionUrl(int value);

    /** Microphone url. */
    String getMicUrl(boolean on);
}
