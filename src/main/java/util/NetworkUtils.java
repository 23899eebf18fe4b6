/*
 * Reads the active network from ConnectivityManager and classifies it. Both public methods treat a
 * missing service, no active network, or one not yet connected as no connection.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the phone is on, as the player asks it.
 */
public class NetworkUtils {

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "WIFI", "MOBILE", "OTHER" or "NONE". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connected type other than Wi-Fi and mobile, such as Ethernet, reports OTHER.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "OTHER";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
