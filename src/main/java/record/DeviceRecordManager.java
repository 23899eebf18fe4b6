package record;

import app.camera.storage.CameraStorage;

/**
 * Remembers the camera the phone was connected to: its SSID is the one auto connect joins.
 */
public class DeviceRecordManager {
    private static volatile DeviceRecordManager instance;

    public static DeviceRecordManager getInstance() {
        if (instance == null) {
            synchronized (DeviceRecordManager.class) {
                if (instance == null) {
                    instance = new DeviceRecordManager();
                }
            }
        }
        return instance;
    }

    public void saveConnectedSsid(String ssid) {
        CameraStorage.saveConnectedSsid(ssid);
    }
}
