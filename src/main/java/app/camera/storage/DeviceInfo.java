/*
 * Builds a one-line description of the device from Build fields and reports whether the app may
 * modify system settings.
 */
package app.camera.storage;

import android.content.Context;
import android.os.Build;

import app.util.LocationUtils;

/**
 * 设备信息
 */

public class DeviceInfo {

    public static String getDeviceInfoString() {
        // Fields are joined as key=value pairs; Build.getRadioVersion can return null, which the
        // concatenation prints as "null".
        return "deviceName=" + android.os.Build.DEVICE +
               ", model=" + Build.MODEL +
               ", board=" + Build.BOARD +
               ", brand=" + Build.BRAND +
               ", fing=" + Build.FINGERPRINT +
               ", dis=" + Build.DISPLAY +
               ",man=" + Build.MANUFACTURER +
               ",hard=" + Build.HARDWARE +
               ",id=" + Build.ID +
               ",pro=" + Build.PRODUCT +
               ",ver=" + Build.getRadioVersion();
    }

    public static boolean hasWriteSettingsPermission(Context context) {
       // Below Android M the check is skipped and true is returned; from M on the answer comes
       // from LocationUtils.
       return  Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                LocationUtils.hasWriteSettingsPermission(context);
    }
}
