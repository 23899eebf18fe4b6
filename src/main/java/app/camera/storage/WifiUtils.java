package app.camera.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.nortetia.roav.base.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi as the camera link sees it. A camera's Wi-Fi is one whose SSID starts with
 * "Roav"; the phone is on it when that SSID is joined and the Wi-Fi link is up. Several callers
 * ask the same question under other names (isConnected, isWifiConnected, isDeviceWifi, ...).
 */
public class WifiUtils {
    private static final String CAMERA_SSID_PREFIX = "Roav";

    private static Context context() {
        return BaseApplication.getContext();
    }

    public static WifiInfo getConnectionInfo() {
        WifiManager wifiManager = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /**
     * The joined SSID without its quotes, or "" when none is known.
     */
    public static String getCurrentSsid(Context ctx) {
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    public static boolean isRoavSsid(String ssid) {
        return ssid != null && ssid.replace("\"", "").startsWith(CAMERA_SSID_PREFIX);
    }

    /**
     * The joined SSID is a camera's, whether or not the phone routes over it.
     */
    public static boolean isRoavWifi() {
        return isRoavSsid(getCurrentSsid(context()));
    }

    /**
     * The phone's Wi-Fi link is up.
     */
    public static boolean isUsingWifi() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static boolean isDvrConnected() {
        return isRoavWifi() && isUsingWifi();
    }

    public static boolean isConnected() {
        return isDvrConnected();
    }

    public static boolean isWifiConnected() {
        return isDvrConnected();
    }

    public static boolean isConnectToRoav() {
        return isDvrConnected();
    }

    public static boolean isConnectedToCamera() {
        return isDvrConnected();
    }

    public static boolean isDeviceWifi() {
        return isDvrConnected();
    }

    /**
     * On the camera's Wi-Fi when the app comes back: its link state is read again.
     */
    public static boolean isResetRequired() {
        return isDvrConnected();
    }

    public static boolean isWifiConnectedWithoutCamera() {
        return isUsingWifi() && !isRoavWifi();
    }

    /**
     * The camera's SSID is joined but the phone does not use that link (it switched away).
     */
    public static boolean isWifiPrevented() {
        return isRoavWifi() && !isUsingWifi();
    }

    /**
     * A WPA2 passphrase: 8 to 63 printable ASCII characters.
     */
    public static boolean isValidPassword(String password) {
        if (password == null || password.length() < 8 || password.length() > 63) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }

    public static List<ScanResult> filterBySsidPrefix(List<ScanResult> results, String prefix) {
        List<ScanResult> matched = new ArrayList<>();
        if (results == null) {
            return matched;
        }
        for (ScanResult result : results) {
            if (result != null && result.SSID != null && result.SSID.startsWith(prefix)) {
                matched.add(result);
            }
        }
        return matched;
    }
}
