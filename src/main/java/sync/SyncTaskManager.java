package sync;

import app.driveinfo.DriveInfoCache2;

/**
 * Runs what waits for a camera's info sync: once the sync after connecting is done, the GPS
 * (.info) file list is pulled when the model and mode allow it.
 */
public class SyncTaskManager {
    private static volatile SyncTaskManager instance;

    public static SyncTaskManager getInstance() {
        if (instance == null) {
            synchronized (SyncTaskManager.class) {
                if (instance == null) {
                    instance = new SyncTaskManager();
                }
            }
        }
        return instance;
    }

    public void onSyncFinished() {
        DriveInfoCache2.getInstance().pullInfoFileListIfAllowed();
    }
}
