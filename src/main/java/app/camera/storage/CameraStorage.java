/*
 * Persists the camera app's local state through KeyValueFacade: camera identity and versions,
 * Wi-Fi credentials, settings with their defaults, one-time UI flags, firmware-update and
 * pending-upload records keyed by camera SN, and metadata for downloaded videos. It also builds
 * the fixed directory paths for videos, ROM images, crash logs, cache, info files and thumbnails,
 * checks free space and writes bitmaps. Per-SN records append the SN to a key prefix, so
 * saveCameraSn resets several of them when a different camera is saved. The methods at the end
 * forward to the ones above. All members are static and keep no state beyond the store and the
 * files.
 */
package app.camera.storage;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.app.NotificationManagerCompat;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.sdk.calverel.video.model.StorageVideoItem;
import com.nortetia.roav.sdk.calverel.video.model.StorageVideoList;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import app.keyvalue.KeyValueFacade;
import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储的读写。
 */
public class CameraStorage {
    private static final String logTag = "CameraStorage";

    /**
     * 摄像机的SN
     */
    public static void saveCameraSn(String sn) {
        // SN发生了变更
        String oldSn = KeyValueFacade.get("cam_sn", "");
        // The old SN has to be read before cam_sn is overwritten. Resets happen only when an SN
        // was stored before and the new one differs, so a first save or a repeat of the same SN
        // clears nothing. The old camera's update state, last version name and dialog time are
        // cleared under its own key suffix, while the played-video flag and upload info are
        // global; per-SN title, introduction and upload-ROM records are left as they are.
        if (!oldSn.isEmpty() && !oldSn.equals(sn)) {
            // 新SN清空旧的
            saveFirmwareInfo(oldSn, 0);
            saveFirmwareLastVerName(oldSn, "");
            saveFirmwareDialogTime("", oldSn);
            saveHasPlayedVideo(false);
            saveFwUploadInfo("");
        }
        KeyValueFacade.put("cam_sn", sn);
    }

    public static String getCameraSn() {
        String sn = KeyValueFacade.get("cam_sn", "");
        // An empty stored SN is replaced by a fixed ten-zero value, so this never returns an empty
        // string and per-SN keys built from it still get a non-empty suffix.
        if (sn.equals("")) {
            sn = "0000000000";
        }
        Logger.debug(logTag, "readCameraSN:" + sn);
        return sn;
    }

    public static String getCameraVersion() {
        return KeyValueFacade.get("cam_version", "");
    }

    public static String getCameraHwVersion() {
        return KeyValueFacade.get("cam_hw_ver", "");
    }

    public static String getCameraNewVersion() {
        return KeyValueFacade.get("cam_version_new", "");
    }

    public static String getCameraSwName() {
        return KeyValueFacade.get("cam_version_sw_name", "");
    }

    public static void saveWifiSsid(String wifiSsid) {
        KeyValueFacade.put("wifi_ssid", wifiSsid);
    }
    public static String getWifiSsid() {
        return KeyValueFacade.get("wifi_ssid", "");
    }
    /**
     * Writes three keys: the current SSID, the current password, and a record whose key is the
     * SSID itself holding its password, so one password per network survives later switches;
     * getStringSetting(ssid) reads that record back.
     */
    public static void saveWifiConfig(String ssid, String password) {
        KeyValueFacade.put("wifi_ssid", ssid);
        KeyValueFacade.put("wifi_pwd", password);
        KeyValueFacade.put(ssid, password);
    }

    public static String getWifiPassword() {
        return KeyValueFacade.get("wifi_pwd", "");
    }
    public static void saveWifiPassword(String wifiPwd) {
        KeyValueFacade.put("wifi_pwd", wifiPwd);
        String wifiName = KeyValueFacade.get("wifi_ssid", "");
        // The per-network record is written only when an SSID is already stored; with none, only
        // wifi_pwd changes.
        if (!FormatUtils.isEmptyString(wifiName)) {
            KeyValueFacade.put(wifiName, wifiPwd);
        }
    }


    /**
     * 屏幕熄灭
     */
    public static int getScreenOff() {
        // The second argument of each get is what a fresh install reads before anything is saved;
        // for the settings below that means screen-off 1, sound on, parking monitoring 0, loop
        // recording 1, G-sensor sensitivity 2, watermark and audio on, speed unit 0, video quality
        // 0 and battery protection off.
        return KeyValueFacade.get("STORAGE_SETTING_SCREEN_OFF", 1);
    }
    public static void saveScreenOff(int screenOff) {
        Logger.debug(logTag, "setting put screenOff");
        KeyValueFacade.put("STORAGE_SETTING_SCREEN_OFF", screenOff);
    }

    /**
     * 声音
     */
    public static boolean isSoundEnabled() {
        return KeyValueFacade.get("STORAGE_SETTING_SOUND", true);
    }

    public static void saveSoundEnabled(boolean enabled) {
        Logger.debug(logTag, "setting put sound");
        KeyValueFacade.put("STORAGE_SETTING_SOUND", enabled);
    }

    /**
     * 停车监控
     */
    public static int getParkingMonitoring() {
        return KeyValueFacade.get("STORAGE_SETTING_PARKING_MONITORING", 0);
    }

    public static void saveParkingMonitoring(int parkingMonitoring) {
        Logger.debug(logTag, "setting put parkingMonitoring");
        KeyValueFacade.put("STORAGE_SETTING_PARKING_MONITORING", parkingMonitoring);
    }

    /**
     * 循环录制
     */
    public static int getLoopRecording() {
        return KeyValueFacade.get("STORAGE_SETTING_LOOP_RECORDING", 1);
    }

    public static void saveLoopRecording(int loopRecording) {
        Logger.debug(logTag, "setting put loop recording");
        KeyValueFacade.put("STORAGE_SETTING_LOOP_RECORDING", loopRecording);
    }

    /**
     * GSENSOR灵敏度
     */
    public static int getGSensorSensitivity() {
        return KeyValueFacade.get("STORAGE_SETTING_SENSITIVE", 2);
    }

    public static void saveGSensorSensitivity(int gSensorSensitivity) {
        Logger.debug(logTag, "setting put gsensorSensitive");
        KeyValueFacade.put("STORAGE_SETTING_SENSITIVE", gSensorSensitivity);
    }

    /**
     * 水印
     */
    public static boolean isWatermarkEnabled() {
        return KeyValueFacade.get("STORAGE_SETTING_WATERMARK", true);
    }
    public static void saveWatermark(boolean watermark) {
        Logger.debug(logTag, "setting put watermark:" + watermark);
        KeyValueFacade.put("STORAGE_SETTING_WATERMARK", watermark);
    }

    /**
     * 录音
     */
    public static boolean isAudioEnabled() {
        return KeyValueFacade.get("STORAGE_SETTING_AUDIO", true);
    }

    public static void saveAudioEnabled(boolean enabled) {
        Logger.debug(logTag, "setting put audio:" + enabled);
        KeyValueFacade.put("STORAGE_SETTING_AUDIO", enabled);
    }

    /**
     * 速度单位
     */
    public static int getSpeedUnit() {
        return KeyValueFacade.get("STORAGE_SETTING_VIDEO_SPEED_UNIT", 0);
    }

    public static void saveSpeedUnit(int speedUnit) {
        Logger.debug(logTag, "setting put unit:" + speedUnit);
        KeyValueFacade.put("STORAGE_SETTING_VIDEO_SPEED_UNIT", speedUnit);
    }

    /**
     * 视频质量
     */
    public static int getVideoQuality() {
        return KeyValueFacade.get("STORAGE_SETTING_VIDEO_QUALITY", 0);
    }

    public static void saveVideoQuality(int videoQuality) {
        Logger.debug(logTag, "setting put videoQuality:" + videoQuality);
        KeyValueFacade.put("STORAGE_SETTING_VIDEO_QUALITY", videoQuality);
    }

    /**
     * 电池保护
     */
    public static boolean isBatteryProtectionEnabled() {
        return KeyValueFacade.get("STORAGE_SETTING_BATTERY_PROTECTION", false);
    }

    public static void saveBatteryProtection(boolean enable) {
        Logger.debug(logTag, "setting put battery protection:" + enable);
        KeyValueFacade.put("STORAGE_SETTING_BATTERY_PROTECTION", enable);
    }

    /**
     * 是否已请求App推送（按SN区分）
     */
    public static void saveWeatherPushEnabled(boolean enabled, String sn) {
        // The SN is appended directly to the prefix, so each camera gets its own flag; an SN of
        // "123" uses the prefix with "123" on the end.
        KeyValueFacade.put("STORAGE_WHEATHER_REQUESP_APPPUSH" + sn, enabled);
    }

    public static boolean isWeatherPushEnabled(String sn) {
        return KeyValueFacade.get("STORAGE_WHEATHER_REQUESP_APPPUSH" + sn, false);
    }

    /**
     * 定位权限是否已经被拒绝
     */
    public static void saveLocationDenied(int denied) {
        KeyValueFacade.put("access_location_has_denied", denied);
    }

    public static int getLocationDenied() {
        return KeyValueFacade.get("access_location_has_denied", 0);
    }

    /**
     * 存储权限
     */
    public static void saveWritePermissionRequested(boolean requested) {
        KeyValueFacade.put("is_has_request_write_permission", requested);
    }

    public static boolean isWritePermissionRequested() {
        return KeyValueFacade.get("is_has_request_write_permission", false);
    }

    /**
     * 是否已经播放过本地视频
     */
    public static void saveHasPlayedVideo(boolean hasPlayed) {
        KeyValueFacade.put("has_play_video", hasPlayed);
    }

    public static boolean hasPlayedVideo() {
        return KeyValueFacade.get("has_play_video", false);
    }

    /**
     * 白名单是否已经显示过
     */
    public static void saveWhitelistShown(boolean hasShown) {
        KeyValueFacade.put("has_show_whitelist", hasShown);
    }

    public static boolean isWhitelistShown() {
        return KeyValueFacade.get("has_show_whitelist", false);
    }

    /**
     * VPN是否不需要请求
     */
    public static void saveVpnRequested() {
        KeyValueFacade.put("STORAGE_VPN_REQUEST", true);
    }
    public static boolean isVpnNotRequested() {
        // Inverted read: true until saveVpnRequested has run once, false after, since
        // saveVpnRequested only ever writes true.
        return !KeyValueFacade.get("STORAGE_VPN_REQUEST", false);
    }

    /**
     * 播放指南是否已经显示
     */
    public static boolean isPlayerGuideShown() {
        return KeyValueFacade.get("player_guide", false);
    }

    /**
     * 播放指南已经显示
     */
    public static void savePlayerGuide(boolean hasGuide) {
        Logger.debug(logTag, "setting put has guide");
        KeyValueFacade.put("player_guide", hasGuide);
    }

    /**
     * 账号信息
     */
    public static void saveAccountInfo(String accountJson) {
        KeyValueFacade.put("app_account_info", accountJson);
    }

    public static String getAccountInfo() {
        // Unlike most string getters here, the default is null, so callers must handle null when
        // no account was saved.
        return KeyValueFacade.get("app_account_info", null);
    }

    /**
     * FCM的token
     */
    public static void saveFcmToken(String fcmToken) {
        Logger.debug(logTag, "put fcm token");
        KeyValueFacade.put("fcm_token", fcmToken);
    }

    public static String getFcmToken() {
        return KeyValueFacade.get("fcm_token", "");
    }

    /**
     * 固件更新相关
     */
    public static void saveFirmwareLastVerName(String sn, String lastVerName) {
        // Firmware records use the same scheme of key prefix plus SN, so records for different
        // cameras never overwrite each other.
        KeyValueFacade.put("FirmwareUpdateLastVerName" + sn, lastVerName);
    }

    public static String getFirmwareLastVerName(String sn) {
        return KeyValueFacade.get("FirmwareUpdateLastVerName" + sn, "");
    }

    public static void saveFirmwareIntroduction(String sn, String introduction) {
        KeyValueFacade.put("FirmwareUpdateIntroduction" + sn, introduction);
    }

    public static String getFirmwareIntroduction(String sn) {
        return KeyValueFacade.get("FirmwareUpdateIntroduction" + sn, "");
    }

    public static void saveFirmwareTitle(String sn, String title) {
        KeyValueFacade.put("FirmwareUpdateTitle" + sn, title);
    }

    public static String getFirmwareTitle(String sn) {
        return KeyValueFacade.get("FirmwareUpdateTitle" + sn, "");
    }

    /**
     * The update state is a plain int under the SN, read back as 0 when never saved.
     */
    public static void saveFirmwareInfo(String sn, int resource) {
        KeyValueFacade.put("FirmwareUpdateInfo" + sn, resource);
    }

    public static int getFirmwareInfo(String sn) {
        return KeyValueFacade.get("FirmwareUpdateInfo" + sn, 0);
    }

    /**
     * Argument order is time first, SN second, the reverse of the other per-SN methods; the
     * boolean is whatever KeyValueFacade.put reports.
     */
    public static boolean saveFirmwareDialogTime(String lastShowTime, String sn) {
        return KeyValueFacade.put("lastFirmwareUpdateShowDialogTime" + sn,
                lastShowTime);
    }

    public static String getFirmwareDialogTime(String sn, String defaultValue) {
        return KeyValueFacade.get("lastFirmwareUpdateShowDialogTime" + sn,
                "");
    }

    public static void saveFwUploadInfo(String fwUploadInfo) {
        KeyValueFacade.put("fw_upload_info", fwUploadInfo);
    }

    public static String getFwUploadInfo() {
        return KeyValueFacade.get("fw_upload_info","");
    }

    /**
     * 待上传固件的记录
     */
    public static void saveUploadRom(String sn, String romPath) {
        Logger.debug(logTag, "write rom url to local storage:" + romPath);
        KeyValueFacade.put("STORAGE_UPLOAD_ROM" + sn, romPath);
    }

    public static String getUploadRom(String sn) {
        // Returns null when nothing was ever saved, but an empty string after removeUploadRom,
        // which overwrites rather than deletes; canUploadRom treats both as no ROM.
        String romPath = KeyValueFacade.get("STORAGE_UPLOAD_ROM" + sn, null);
        Logger.debug(logTag, "readUploadRom:" + romPath);
        return romPath;
    }

    public static void saveUploadVersion(String sn, String version) {
        Logger.debug(logTag, "write upload ver to local storage:" + version);
        KeyValueFacade.put("STORAGE_UPLOAD_VER" + sn, version);
    }

    public static String getUploadVersion(String sn) {
        String version = KeyValueFacade.get("STORAGE_UPLOAD_VER" + sn, null);
        Logger.debug(logTag, "readUploadVer:" + version);
        return version;
    }

    public static void saveUploadMd5(String sn, String md5) {
        KeyValueFacade.put("STORAGE_UPLOAD_MD5" + sn, md5);
    }


    public static void removeUploadRom(String sn) {
        Logger.debug(logTag, "removeUploadRom");
        // The stored path must be read before saveUploadRom clears it, or the file to delete would
        // no longer be known. Path, version and MD5 are then all reset to empty strings together.
        removeRomFromLocal(getUploadRom(sn));
        saveUploadRom(sn, "");
        saveUploadVersion(sn, "");
        saveUploadMd5(sn, "");
    }
    /**
     * True only when a ROM path is stored for the current SN, that file still exists, and its
     * recorded version is newer than the camera's. Example: stored version "8.1" (code 80001)
     * against camera "8.0" (80000) gives true; equal versions give false.
     */
    public static boolean canUploadRom() {
        String sn = getCameraSn();
        if (FormatUtils.isEmptyString(sn)) {
            return false;
        }
        String upload_rom = getUploadRom(sn);
        boolean isLocalStorage = false;
        if (!FormatUtils.isEmptyString(upload_rom)) {
            isLocalStorage = FileUtils.fileExists(upload_rom);
        }
        String curr_ver = getCameraVersion();
        String upload_version = getUploadVersion(sn);
        boolean canUploadRom = isLocalStorage
                && VersionUtils.isUploadVersionNewer(upload_version, curr_ver);
        Logger.debug(logTag, "isCanUploadRom:" + canUploadRom);
        return canUploadRom;
    }

    private static boolean removeRomFromLocal(String rom_path) {
        // Deletes only entries in the ROM directory whose full path string equals rom_path
        // exactly; a null path, or one outside that directory, deletes nothing, and the result is
        // true in every case.
        File[] output = FileUtils.listFiles(getRomDirPath());
        if (null != output && output.length > 0) {
            Logger.debug(logTag, "removeRomFromLocal---size:" + output.length);
            for (File file : output) {
                if (file.getPath().equals(rom_path)) {
                    Logger.debug(logTag, "removeRomFromLocal----path:" + rom_path);
                    FileUtils.deleteFile(file);
                }
            }
        }
        return true;
    }

    /**
     * Reads any string key with an empty default; with an SSID as key it returns the password
     * saved by saveWifiConfig or saveWifiPassword.
     */
    public static String getStringSetting(String deviceId) {
        return KeyValueFacade.get(deviceId, "");
    }

    /**
     * 视频下载和删除的临时列表
     */
    public static void saveDownloadTmpList(ArrayList<VideoIndication> list) {
        // The download and remove lists are each stored as one whole value; get returns null when
        // none is stored and clear deletes the key.
        KeyValueFacade.put("video_download_tmp_list", list);
    }

    public static ArrayList<VideoIndication> getDownloadTmpList() {
        return KeyValueFacade.get("video_download_tmp_list", null);
    }

    public static void clearDownloadTmpList() {
        KeyValueFacade.remove("video_download_tmp_list");
    }

    public static void saveRemoveTmpList(ArrayList<VideoIndication> list) {
        KeyValueFacade.put("video_remove_tmp_list", list);
    }

    public static ArrayList<VideoIndication> getRemoveTmpList() {
        return KeyValueFacade.get("video_remove_tmp_list", null);
    }

    public static void clearRemoveTmpList() {
        KeyValueFacade.remove("video_remove_tmp_list");
    }

    /**
     * 视频列表缓存
     */
    public static void addLocalVideo(VideoIndication video) {
        // Loads the whole stored list, appends one item built from the indication's name, size,
        // start and end times and emergency flag, then writes the full list back; a missing list
        // starts a new one.
        StorageVideoList localVideoList = KeyValueFacade.get(
                "video_list", null);
        if (localVideoList == null) {
            localVideoList = new StorageVideoList();
        }
        localVideoList.addItem(new StorageVideoItem(
                video.name, video.size,
                video.startMillis, video.endMillis,
                video.isEmergenceVideo));
        Logger.debug(logTag, "write video to local storage");
        KeyValueFacade.put("video_list", localVideoList);
    }

    public static void removeLocalVideo(String videoUrl) {
        // count stays 0 when no list or no inner list is stored, which ends the method before the
        // loop.
        int count = 0;
        StorageVideoList localVideoList = KeyValueFacade.get("video_list", null);
        if (localVideoList != null && localVideoList.videoList != null) {
            count = localVideoList.videoList.size();
        }
        Logger.debug(logTag, "local video info count=" + count);
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            StorageVideoItem item = localVideoList.videoList.get(i);
            if (videoUrl.equals(item.name)) {
                Logger.debug(logTag, "remove local video, index=" + i + ", name=" + item.name);
                // Only the first item whose name equals videoUrl is removed, and the break right
                // after remove keeps the loop from indexing past the shortened list; videoUrl must
                // not be null once a list exists.
                localVideoList.videoList.remove(i);
                KeyValueFacade.put("video_list", localVideoList);
                break;
            }
        }
    }

    public static List<StorageVideoItem> getLocalVideoList() {
        // Returns only metadata items whose name matches a file now in the video directory, in the
        // order the files are listed; files without metadata and metadata without files are both
        // dropped. Returns null, not an empty list, when the directory has no files or no metadata
        // is stored, but an empty list when the two simply don't overlap.
        File[] videoFiles = FileUtils.listFiles(getVideoDirPath());
        if (videoFiles == null || videoFiles.length == 0) {
            Logger.debug(logTag, "get local storage fail, no local video files!");
            return null;
        }
        StorageVideoList localVideoList = KeyValueFacade.get("video_list", null);
        if (localVideoList == null
                || localVideoList.videoList == null
                || localVideoList.videoList.size() == 0) {
            Logger.debug(logTag, "get local storage fail, video list is empty!");
            return null;
        }
        List<StorageVideoItem> result = new ArrayList<>();
        for (File file : videoFiles) {
            for (StorageVideoItem item : localVideoList.videoList) {
                String fileName = file.getName();
                if (item.name.equals(fileName)) {
                    result.add(item);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 视频文件是否存在
     */
    public static boolean isVideoFileExists(String videoUrl) {
        // This and hasLocalVideo make the same check: whether the file for videoUrl exists in the
        // video directory.
        return FileUtils.fileExists(getVideoFilePath(videoUrl));
    }
    public static boolean hasLocalVideo(String videoUrl) {
        return FileUtils.fileExists(getVideoFilePath(videoUrl));
    }
    public static long getAvailableStorageSize() {
        // Free space on primary external storage in bytes. Both factors are held as long before
        // multiplying, so 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000 without
        // int overflow.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }
    public static boolean hasEnoughSpace(long fileLength) {
        // Strictly greater: a file exactly as large as the free space is reported as not fitting.
        return getAvailableStorageSize() > fileLength;
    }

    /**
     * 固定路径的查询
     */
    private static String getExternalStoragePath() {
        // Returns the app-specific external files directory with a trailing slash, or an empty
        // string when it is unavailable or the lookup throws; in that case derived paths come out
        // relative, such as "Roav/RoavCam/Video".
        String path = "";
        File externalFilesDir;
        try {
            externalFilesDir = BaseApplication.getContext().getExternalFilesDir("");
        } catch (Exception e) {
            e.printStackTrace();
            externalFilesDir = null;
        }
        return externalFilesDir != null ? externalFilesDir.getAbsolutePath() + "/" : path;
    }

    public static String getFilesDirPath() {
        return BaseApplication.getContext().getFilesDir().getAbsolutePath();
    }

    public static String getVideoFilePath(String videoUrl) {
        // Joins the video directory and the name with a slash; for "a.mp4" the result ends in
        // "Roav/RoavCam/Video/a.mp4".
        return getVideoDirPath() + "/" + videoUrl;
    }

    public static String getVideoDirPath() {
        return getExternalStoragePath() + "Roav/RoavCam/Video";
    }
    public static String getRomFilePath(String romUrl) {
        return getRomDirPath() + "/" + romUrl;
    }
    public static String getRomDirPath() {
        return getExternalStoragePath() + "Roav/RoavCam/ROM";
    }
    public static String getInfoFilePath(String romUrl) {
        return getInfoDirPath() + "/" + romUrl;
    }
    public static String getInfoDirPath() {
        // Info files and thumbnails live under the internal files directory, whereas video, ROM,
        // crash and cache paths are under external storage.
        return getFilesDirPath() + "/info";
    }
    public static String getThumbDirPath() {
        return getFilesDirPath() + "/roav_thumb";
    }

    public static  String getCrashPath() {
        return getExternalStoragePath() + "Roav/RoavCam/Crash";
    }
    public static  String getCachePath() {
        return getExternalStoragePath() + "Roav/RoavCam/Cache";
    }

    public static void saveBitmap(Bitmap bitmap, String url) {
        File file = new File(url);
        // Any existing file at url is deleted first, and the parent directories are created before
        // the stream opens.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            FileUtils.createDirs(file.getParent());
            out = new FileOutputStream(url);
            // PNG is lossless, so Android ignores the quality value of 90 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The names the screens call, for the storage above.
     */
    public static String getDeviceSn() {
        return getCameraSn();
    }

    public static String getFirmwareVersion() {
        return getCameraVersion();
    }

    /**
     * Reads the last version name recorded under the current camera's SN.
     */
    public static String getLastFirmwareVersion() {
        return getFirmwareLastVerName(getCameraSn());
    }

    public static int getFirmwareUpdateState(String sn) {
        return getFirmwareInfo(sn);
    }

    public static void setFirmwareUpdateState(String sn, int state) {
        saveFirmwareInfo(sn, state);
    }

    /**
     * Reads and writes the same key as getFirmwareLastVerName and saveFirmwareLastVerName.
     */
    public static String getFirmwareNewVersion(String sn) {
        return getFirmwareLastVerName(sn);
    }

    public static void setFirmwareNewVersion(String sn, String version) {
        saveFirmwareLastVerName(sn, version);
    }

    public static String getFirmwareWhatsNew(String sn) {
        return getFirmwareIntroduction(sn);
    }

    public static void setFirmwareWhatsNew(String sn, String whatsNew) {
        saveFirmwareIntroduction(sn, whatsNew);
    }

    public static void setFirmwareTitle(String sn, String title) {
        saveFirmwareTitle(sn, title);
    }

    public static void setFirmwareDialogTime(String time, String sn) {
        saveFirmwareDialogTime(time, sn);
    }

    /**
     * The time the update dialog was last shown for this camera; isDateExpired measures the skip
     * period from it.
     */
    public static String getFirmwareSkipDate(String sn, String version) {
        return getFirmwareDialogTime(sn, version);
    }

    /**
     * Empty until the update dialog has been shown for the current camera's offer.
     */
    public static String getPromptRecord() {
        // Reads the dialog time stored for the current SN, so switching cameras makes this read
        // the new camera's own record.
        return getFirmwareDialogTime(getCameraSn(), "");
    }

    public static void saveFirmwareUpdateInfo(String info) {
        saveFwUploadInfo(info);
    }

    /**
     * Whether the phone lets the app post notifications.
     */
    public static boolean isPushEnabled() {
        // Asks the system rather than the key-value store, so it reflects the user's current
        // notification setting.
        return NotificationManagerCompat.from(BaseApplication.getContext()).areNotificationsEnabled();
    }

    public static boolean isPushRequested(String sn) {
        // Reads the per-SN push flag saved by saveWeatherPushEnabled.
        return isWeatherPushEnabled(sn);
    }

    public static boolean isAutoStartGuideShown() {
        return isWhitelistShown();
    }

    public static boolean isStoragePermissionAsked() {
        return isWritePermissionRequested();
    }

    public static void setStoragePermissionAsked(boolean asked) {
        saveWritePermissionRequested(asked);
    }

    public static boolean needVpnTip() {
        // True until clearVpnTip has been called once.
        return isVpnNotRequested();
    }

    public static void clearVpnTip() {
        saveVpnRequested();
    }

    public static void saveConnectedSsid(String ssid) {
        saveWifiSsid(ssid);
    }

    public static int getLocationAccessState() {
        return getLocationDenied();
    }

    public static boolean isVideoDetailVisited() {
        return hasPlayedVideo();
    }

    public static void setVideoDetailVisited(boolean visited) {
        saveHasPlayedVideo(visited);
    }

    public static void saveWatermarkEnabled(boolean watermark) {
        saveWatermark(watermark);
    }

    public static boolean isLocalVideo(String videoUrl) {
        return hasLocalVideo(videoUrl);
    }

    public static String getLocalPath(String videoUrl) {
        return getVideoFilePath(videoUrl);
    }

    public static void saveVideoList(ArrayList<VideoIndication> list) {
        // Writes the download temporary list, the same value getDownloadTmpList returns.
        saveDownloadTmpList(list);
    }
}
