/*
 * Answers every camera command for an unrecognized camera platform without contacting any device.
 * Commands do nothing, URL builders and parseDriveInfo return null, file and thumbnail paths come
 * back as empty strings, and isSupportedScene is false for every scene. Its only side effect is on
 * the update check. CamServiceRouter uses it as the default until a real platform is selected.
 */
package app.calverel.cam;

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

import dvr.DvrStateController;
import api.CamCommandApi;

import com.dortevex.base.infra.log.Logger;

class NoopCamService implements CamCommandApi {
    private static final String TAG = "NoopCamService";

    @Override
    public void sendCommand(CommonCamCmdEvent cmd, BaseVo vo) {

    }

    @Override
    public String getSetWifiPasswordUrl(String ssid, String password) {
        // Callers building a request from this value receive null and must handle having no URL.
        return null;
    }

    @Override
    public void cancelVideoDownload() {

    }

    @Override
    public void downloadVideo(DownloadVideoEvent event) {

    }

    @Override
    public void querySettings(QueryCamSettingsEvent event) {

    }

    @Override
    public void queryWifiInfo(GetWifiInfoEvent getWifiInfoEvent) {

    }

    @Override
    public boolean isSupportedScene(CamScene scene) {
        // An update check on an unknown platform is handed to DvrStateController.onUpdateCheck,
        // yet the scene is still reported as unsupported.
        if (scene == CamScene.UPDATE_CHECK) {
            Logger.info(TAG, "start upload for unknow platform");
            DvrStateController.onUpdateCheck();
        }
        return false;
    }

    @Override
    public String getFormatSdUrl() {
        return null;
    }

    @Override
    public void getCamVersion(GetCamVersionEvent event, NetworkInterceptor callback) {

    }

    @Override
    public void pullInfoFileList(NetworkInterceptor callback) {

    }

    @Override
    public String getGsensorUrl(int value) {
        return null;
    }

    @Override
    public List<DriveInfo> parseDriveInfo(BaseResponse driveInfoResp) {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public String getFileUrl(String path) {
        // Returns an empty string while the URL builders return null; the router passes this value
        // on to RoavCamConfig.url.
        return "";
    }

    @Override
    public String buildThumbUrl(String videoPath) {
        return "";
    }

    @Override
    public void sendCommandWithCallback(CommonCamCmdEvent event, BaseVo vo, NetworkInterceptor callback) {

    }

    @Override
    public String getModeSwitchUrl(int mode) {
        return null;
    }

    @Override
    public void sendHeartbeat(NetworkInterceptor callback) {

    }

    @Override
    public String getWifiRestartUrl() {
        return null;
    }

    @Override
    public String getLoopLengthUrl(int value) {
        return null;
    }

    @Override
    public void uploadFirmware(UploadFWEvent event) {

    }

    @Override
    public void removeVideo(RemoveCamVideoEvent removeCamVideoEvent) {

    }

    @Override
    public void syncCameraClock() {

    }

    @Override
    public void stopRecording() {

    }

    @Override
    public String getParkingModeUrl(int value) {
        return null;
    }

    @Override
    public void setWatermark(boolean on, CommonCamCmdEvent event, BaseVo vo) {

    }

    @Override
    public String getResolutionUrl(int value) {
        return null;
    }

    @Override
    public void removeVideoList(RemoveCamVideoListEvent removeVideoList) {

    }

    @Override
    public String getMicUrl(boolean on) {
        return null;
    }

    @Override
    public String getScreenOffUrl(int value) {
        return null;
    }

    @Override
    public void queryVideoList(GetCamVideoListEvent event) {

    }
}
