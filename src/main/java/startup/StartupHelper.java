package startup;

import android.content.Context;

import com.nortetia.roav.vpnservice.NetworkMonitor;

/**
 * What the background services set up when they start: the watch on the camera's Wi-Fi network
 * (NetworkMonitor), which the sockets and HTTP clients consult to bind to it.
 */
public class StartupHelper {
    private static volatile StartupHelper instance;

    public static StartupHelper getInstance() {
        if (instance == null) {
            synchronized (StartupHelper.class) {
                if (instance == null) {
                    instance = new StartupHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        NetworkMonitor.getInstance().init(context);
    }
}
