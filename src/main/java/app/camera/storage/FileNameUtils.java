/*
 * Turns stored setting indexes into display strings from resource arrays, and derives sibling file
 * names (GPS info, MP4, PNG thumbnail) from a path by replacing whatever follows the last dot.
 * Every index lookup goes through getCircular, so an index past either end wraps around; loop
 * recording and video quality first reset a too-large index to 0. The Wi-Fi password lookup
 * combines the saved SSID and password with a per-SSID setting from CameraStorage.
 */
package app.camera.storage;

import android.content.Context;
import android.text.TextUtils;

import app.device.DeviceManager;
import com.nortetia.roav.sdk.calverel.R;

import com.dortevex.base.infra.log.Logger;

import java.io.File;

/**
 * This class provides translated resource strings for the label and value of
 * settings
 */
public class FileNameUtils {
    private static final String TAG = "FileNameUtils";

    /**
     * Wraps val into the array bounds by adding one array length before the modulo: for length 4,
     * val -1 gives (-1+4)%4 = 3 and val 5 gives 9%4 = 1. This holds for val from -length upward
     * and needs a non-empty array.
     */
    public static String getCircular(String[] strings, int val) {
        return strings[(val + strings.length) % strings.length];
    }

    /**
     * An SSID equal to the saved Wi-Fi SSID gets the saved password, or "goroavcam" if there is none.
     * Other SSIDs get their stored setting, falling back to "goroavcam" when it is empty.
     */
    public static String getWifiPassword(String ssid) {
        String savedSsid = CameraStorage.getWifiSsid();
        String pwd = CameraStorage.getWifiPassword();
        // This per-SSID stored setting is only used when ssid differs from the saved SSID.
        String password = CameraStorage.getStringSetting(ssid);
        // A null ssid never matches, so it takes the stored-setting branch.
        if (ssid != null && ssid.equals(savedSsid)) {
            password = TextUtils.isEmpty(pwd) ? "goroavcam" : pwd;
        } else if (!FormatUtils.isEmptyString(password)) {
        } else {
            password = "goroavcam";
        }
        return password;
    }

    public static String[] getGSensorSensitivities(Context context) {
        return context.getResources().getStringArray(R.array.arr_gsensor_sensitive);
    }

    public static String getGSensorSensitivity(Context context, int cycle) {
        String[] gSensorSensitivities = getGSensorSensitivities(context);
        return getCircular(gSensorSensitivities, cycle);
    }

    public static String[] getLoopRecordingArray(Context context) {
        return context.getResources().getStringArray(
                DeviceManager.getInstance().getLoopRecordingArray());
    }

    public static String getLoopRecordingItem(Context context, int loop) {
        String[] loopRecordings = getLoopRecordingArray(context);
        // Only the upper bound is clamped here; a negative loop still goes on to getCircular's
        // wrap.
        if (loop >= loopRecordings.length) {
            loop = 0; // out of range: fall back to the first entry
            Logger.e(TAG, "index is more than loop recording array");
        }

        return getCircular(loopRecordings, loop);
    }

    public static String[] getParkingMonitorArray(Context context) {
        return context.getResources().getStringArray(R.array.arr_parking_monitor);
    }

    public static String getParkingMonitorItem(Context context, int parking) {
        String[] parkingMonitors = getParkingMonitorArray(context);
        return getCircular(parkingMonitors, parking);
    }

    public static String[] getScreenOffArray(Context context) {
        return context.getResources().getStringArray(R.array.arr_screen_off);
    }

    public static String getScreenOffItem(Context context, int off) {
        String[] screenOffs = getScreenOffArray(context);
        return getCircular(screenOffs, off);
    }

    public static String[] getVideoQualityArray(Context context) {
        return context.getResources().getStringArray(
                DeviceManager.getInstance().getVideoQualityArray());
    }

    public static String getVideoQualityItem(Context context, int quality) {
        String[] videoQuality = getVideoQualityArray(context);
        // As with loop recording, only a too-large index is reset to 0, with an error log.
        if (quality >= videoQuality.length) {
            quality = 0; // out of range: fall back to the first entry
            Logger.e(TAG, "index is more than video quality array");
        }

        return getCircular(videoQuality, quality);

    }

    /**
     * Replaces everything after the last dot with "MP4", so "clip.info" becomes "clip.MP4"; null,
     * empty or dotless input gives "".
     */
    public static String toMp4FileName(String path) {
        int len = path == null ? 0 : path.length();
        if (len == 0) {
            return "";
        }

        int dotIdx = path.lastIndexOf(".");
        if (dotIdx != -1) {
            path = path.substring(0, dotIdx + 1).concat("MP4");
        } else {
            path = "";
        }
        return path;
    }

    /**
     * Compares only the final four characters, case-sensitively, so "a.info" and "xinfo" match
     * while "info" itself (length 4) and "a.INFO" do not.
     */
    public static boolean isInfoFile(String path) {
        int len = path == null ? 0 : path.length();
        if (len < 5) {
            return false;
        }

        return path.substring(len - 4, len).equals("info");
    }

    /**
     * Same suffix swap as toMp4FileName but to "info": "clip.MP4" becomes "clip.info"; null, empty
     * or dotless input gives "".
     */
    public static String toInfoFileName(String path) {
        int len = path == null ? 0 : path.length();
        if (len == 0) {
            return "";
        }

        int dotIdx = path.lastIndexOf(".");
        if (dotIdx != -1) {
            path = path.substring(0, dotIdx + 1).concat("info");
        } else {
            path = "";
        }
        return path;
    }

    /**
     * The GPS info file name of a video, which is also the name of its DriveInfo and map markers.
     */
    public static String getBaseName(String videoName) {
        return toInfoFileName(videoName);
    }

    /**
     * The video name of a GPS info file name.
     */
    public static String getVideoName(String infoName) {
        return toMp4FileName(infoName);
    }

    /**
     * Builds thumb-dir + separator + name with a "png" suffix, so "clip.MP4" gives
     * "<thumb>/clip.png"; any directories in videoPath are kept after the separator.
     */
    public static String getScreenshotPath(String videoPath) {
        String thumb = CameraStorage.getThumbDirPath();

        int len = videoPath == null ? 0 : videoPath.length();
        // Null or empty input returns "" without the thumbnail directory at all.
        if (len == 0) {
            return "";
        }

        int dotIdx = videoPath.lastIndexOf(".");
        if (dotIdx != -1) {
            videoPath = videoPath.substring(0, dotIdx + 1).concat("png");
        } else {
            videoPath = "";
        }

        // A videoPath without a dot arrives here as "", so the result is the thumbnail directory
        // followed by the separator.
        return thumb + File.separator + videoPath;
    }
}
