package sdk;

import android.app.Application;

import app.device.DeviceManager;

/**
 * Starts the camera SDK with the application: the device manager then follows the phone's Wi-Fi
 * from the first screen on (the services' later init calls find it ready).
 */
public class SdkManager {
    private static volatile SdkManager instance;

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        DeviceManager.getInstance().init(application);
    }
}
