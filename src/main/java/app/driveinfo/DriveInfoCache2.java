/*
 * Keeps drive info files from the camera on disk and hands them to one listener at a time. A read
 * request runs on an AsyncJob background thread. If the cache reports no uncached names, the files
 * are read straight back. Otherwise the missing files are downloaded, using the memory copy of the
 * camera's file list if it knows them all, or else after pulling the list again (at most once
 * every two minutes). Downloads go one file at a time through a shared queue, and each file moves
 * the queue on when it finishes or gives up. Handler messages on the background looper resume
 * paused downloads and answer the weakly held listener, reading its pending names from disk again
 * when downloads end.
 */
package app.driveinfo;

import android.os.Handler;
import android.os.Message;

import app.camera.storage.BackgroundLooper;
import app.camera.storage.CameraStorage;
import app.camera.storage.WifiUtils;
import app.calverel.cam.CamServiceRouter;
import app.device.DeviceManager;
import app.util.FileUtils;
import com.arasthel.asyncjob.AsyncJob;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.netnew.NetworkClient;
import com.nortetia.roav.base.netnew.NetworkInterceptor;
import com.nortetia.roav.base.netnew.NetworkTask;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.base.net.CamNetworkTaskBuilder;
import com.nortetia.roav.sdk.calverel.base.net.CommonDownloadResponse;
import com.nortetia.roav.sdk.calverel.core.cam.CamScene;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;

import driveinfo.gps.BaseGpsCalibrator;
import driveinfo.gps.DriveInfoUtils;
import upgrade.state.AppUpgradeState;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DriveInfoCache2 {
    private static final String TAG = "DriveInfoCache2";

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile DriveInfoCache2 instance;
    private Handler handler;
    private DriveInfoCache2.HandlerCallback handlerCallback = new HandlerCallback();

    /**
     * Always ends with a slash, so a file name can be appended directly, e.g. infoDir + name.
     */
    private String infoDir;

    private DriveInfoCache cache;

    private DriveInfo toDownloadInfo;

    /**
     * While true, downloadCurrentInfo checks again every two seconds instead of starting the
     * current file.
     */
    private boolean pause;

    /**
     * Queue of files still to fetch; replaced whole by each downloadInfoList call and shrunk from
     * the front by onDownloadFinished.
     */
    private List<DriveInfo> toDownloadList;

    /**
     * Names read back from disk when the pending listener is notified.
     */
    private List<String> pendingNames;

    /**
     * Start time of the last pull in milliseconds; canPullInfoFileList refuses a new pull within
     * 120000 ms (two minutes) of it.
     */
    private long lastPullTime;

    /**
     * Failed attempts for the current file; reset to 0 whenever a new file becomes current.
     */
    private int retry;

    /**
     * Consecutive failed list pulls; reset only by a successful pull.
     */
    private int pullRetries = 0;

    /**
     * Weak so a pending request does not keep the listener alive; if it has been collected, the
     * result is dropped without a call.
     */
    private WeakReference<DriveInfoListener> callbackRef;

    private DriveInfoCache2() {
        this.cache = new DriveInfoCache();
        this.infoDir = CameraStorage.getInfoDirPath() + "/";
        // Queued messages (resume, notify) run on the shared background looper, not the main
        // thread.
        this.handler = new Handler(BackgroundLooper.getLooper(), this.handlerCallback);
        FileUtils.createDirs(this.infoDir);
    }

    /**
     * Only one listener is pending at a time; a new request replaces the previous listener and
     * names.
     */
    private void setCallback(DriveInfoListener listener, List<String> names) {
        this.callbackRef = new WeakReference<>(listener);
        this.pendingNames = names;
    }

    /**
     * Checks run in order: throttle, Wi-Fi, pro model, then scene; the first that fails logs and
     * returns false.
     */
    private boolean canPullInfoFileList() {
        if (System.currentTimeMillis() - this.lastPullTime < 120000L) {
            Logger.d(TAG, "no need to pull info file list! lastPullTime=" + this.lastPullTime);
            return false;
        } else if (!WifiUtils.isConnected()) {
            Logger.d(TAG, "no need to pull info file list! DVR not connected");
            return false;
        } else if (!DeviceManager.getInstance().isProModelConnected()) {
            Logger.d(TAG, "this DVR is not support gps!");
            return false;
        } else if (!CamServiceRouter.getInstance().isSupportedScene(CamScene.PULL_INFO_CHECK)) {
            Logger.d(TAG, "no need to pull info file list! DVR is not currect mode!");
            return false;
        } else {
            return true;
        }
    }

    private void pullInfoFileList() {
        // Stamped before the request goes out, so another pull within two minutes is refused even
        // while this one is in flight.
        this.lastPullTime = System.currentTimeMillis();
        Logger.d(TAG, "==Pull Info File List==");
        CamServiceRouter.getInstance().pullInfoFileList(new NetworkInterceptor() {
            @Override
            public boolean onResponse(BaseVo vo, BaseResponse response) {
                DriveInfoCache2.this.pullRetries = 0;
                List list = CamServiceRouter.getInstance().parseDriveInfo(response);
                // The memory cache gets the full list, so a later read can download from it
                // without pulling again.
                DriveInfoCache2.this.cache.updateMemoryCache(list);
                List toDownload = DriveInfoCache2.this.cache.filterOutCached(list);
                int toDownloadSize;
                if (toDownload == null) {
                    toDownloadSize = 0;
                } else {
                    toDownloadSize = toDownload.size();
                }

                Logger.log(DriveInfoCache2.TAG, "pull info file list success! TotalSize=" + (list != null ? list.size() : 0) + " ToDownloadSize=" + toDownloadSize);
                if (toDownloadSize == 0) {
                    Logger.log(DriveInfoCache2.TAG, "pull info file list finish, call notify callback");
                    // Nothing new to fetch: message 2 reads the pending names and releases the
                    // listener.
                    DriveInfoCache2.this.handler.sendEmptyMessage(2);
                } else {
                    DriveInfoCache2.this.downloadInfoList(toDownload);
                }

                return true;
            }

            @Override
            public boolean onFailure(int code, String message) {
                Logger.log(DriveInfoCache2.TAG, "pull info file list fail! mPullRetries=" + DriveInfoCache2.this.pullRetries);
                // Clearing lastPullTime lets the retry pass the two-minute throttle. The Wi-Fi,
                // model and scene checks still apply, and if any fails the retry is skipped and the
                // callback is notified.
                DriveInfoCache2.this.lastPullTime = 0L;
                ++DriveInfoCache2.this.pullRetries;
                // Three attempts in all: the counter is 1 and then 2 after the first two failures,
                // both below 3, and the third failure stops at 3.
                if (DriveInfoCache2.this.pullRetries < 3 && DriveInfoCache2.this.canPullInfoFileList()) {
                    Logger.log(DriveInfoCache2.TAG, "retry pull info");
                    DriveInfoCache2.this.pullInfoFileList();
                } else {
                    Logger.log(DriveInfoCache2.TAG, "pull info file list fail, call notify callback");
                    DriveInfoCache2.this.handler.sendEmptyMessage(2);
                }

                return true;
            }
        });
    }

    /**
     * Result codes passed here: 1 when no valid names remain, 0 when every name is already cached,
     * 2 for a partial read when nothing can be fetched; in the other cases the listener is stored
     * and answered later through handler messages.
     */
    private void readDriveInfo(final List<String> names, DriveInfoListener listener) {
        if (listener != null) {
            int prevSize;
            if (names == null) {
                prevSize = 0;
            } else {
                prevSize = names.size();
            }

            // The same list's size is read before and after this call, for the log.
            DriveInfoUtils.retainValidNames(names);
            int currSize;
            if (names == null) {
                currSize = 0;
            } else {
                currSize = names.size();
            }

            Logger.log(TAG, "read video drive info. prevSize=" + prevSize + ", currSize=" + currSize);
            if (currSize == 0) {
                Logger.log(TAG, "read video drive info failed, error param! call feedback");
                this.notifyBack(listener, 1, null);
            } else {
                // Names the cache still lacks; an empty result means the disk read below can serve
                // every name.
                List noCacheNames = this.cache.filterNewNames(names);
                int noCacheSize;
                if (noCacheNames == null) {
                    noCacheSize = 0;
                } else {
                    noCacheSize = noCacheNames.size();
                }

                if (noCacheSize == 0) {
                    Logger.log(TAG, "read video drive info from disk success!");
                    this.notifyBack(listener, 0, this.cache.readDriveInfos(names));
                } else {
                    List memoryInfos = this.cache.getMemoryDriveInfos(noCacheNames);
                    int existSize;
                    if (memoryInfos == null) {
                        existSize = 0;
                    } else {
                        existSize = memoryInfos.size();
                    }

                    // Every missing name is known from the last pulled list, so downloads can
                    // start without a new pull.
                    if (existSize == noCacheSize) {
                        Logger.log(TAG, "read video drive info from disk fail, now download the no-cache files!");
                        this.setCallback(listener, names);
                        // Message 3 reports what is already on disk now and keeps the listener for
                        // the full result once the downloads end.
                        this.handler.sendEmptyMessage(3);
                        this.downloadInfoList(memoryInfos);
                    } else {
                        // If the throttle or a connection check refuses a pull, control falls
                        // through to a partial answer.
                        if (this.canPullInfoFileList()) {
                            Logger.log(TAG, "read video drive info from disk fail, now pull file list and then download!");
                            this.setCallback(listener, names);
                            this.pullInfoFileList();
                            return;
                        }

                        Logger.log(TAG, "read video drive info fail! return as much as you can!, TotalLen=" + currSize + ", noDiskLen=" + noCacheSize + ", existNameLen=" + existSize + ", isCamCon=" + WifiUtils.isConnected());
                        this.notifyBack(listener, 2, this.cache.readDriveInfos(names));
                    }
                }

            }
        }
    }

    private void downloadCurrentInfo() {
        Logger.log(TAG, "before download info! mPause=" + this.pause + ", mToDownloadInfo=" + this.toDownloadInfo + ", cmdForbidden=" + AppUpgradeState.getInstance().isCommandsForbidden());
        // Outside the supported scene or while camera commands are forbidden, nothing is rescheduled and
        // the queue stays as it is.
        if (CamServiceRouter.getInstance().isSupportedScene(CamScene.PULL_INFO_CHECK)) {
            if (!AppUpgradeState.getInstance().isCommandsForbidden()) {
                if (this.pause) {
                    // paused: check again later
                    this.handler.removeMessages(1);
                    // Removing the pending message first keeps at most one delayed check queued,
                    // however often this runs.
                    this.handler.sendEmptyMessageDelayed(1, 2000L);
                } else if (this.toDownloadInfo != null) {
                    String name = this.toDownloadInfo.name;
                    String url = this.toDownloadInfo.url;
                    // A null current file means the queue is done, so nothing starts.
                    this.downloadInfoFile(name, url);
                }
            }
        }
    }

    private void downloadInfoFile(final String name, final String url) {
        // The name comes from the camera's file list and may hold path parts; the check below
        // keeps writes inside infoDir.
        String localPath = this.infoDir + name;
        if (!this.isInsideInfoDir(localPath)) {
            Logger.log(TAG, "InfoFile:" + name + " is outside info dir, skip it");
            // A rejected name counts as finished, so the queue moves on instead of stalling.
            this.onDownloadFinished(name);
            return;
        }
        Logger.log(TAG, "download info file, url=" + url + ", localPath=" + localPath);
        // Each outcome ends in onDownloadFinished unless a retry starts, and that call is what
        // moves the queue forward.
        NetworkClient.execute((new CamNetworkTaskBuilder<>()).type(NetworkTask.NetType.Download).method(NetworkTask.Method.Get).url(url).localPath(localPath).vo(new BaseVo()).respClass(CommonDownloadResponse.class).threadCount(3).interceptor(new NetworkInterceptor<BaseVo, CommonDownloadResponse>() {
            @Override
            public boolean onResponse(BaseVo vo, CommonDownloadResponse response) {
                Logger.log(DriveInfoCache2.TAG, "InfoFile:" + name + " download SUCCESS!");
                DriveInfoCache2.this.onDownloadFinished(name);
                return true;
            }

            @Override
            public boolean onFailure(int code, String message) {
                Logger.log(DriveInfoCache2.TAG, "InfoFile:" + name + " download FAIL! mRetry=" + DriveInfoCache2.this.retry);
                // one retry, then move on to the next file
                if (DriveInfoCache2.this.retry == 1) {
                    DriveInfoCache2.this.onDownloadFinished(name);
                } else {
                    ++DriveInfoCache2.this.retry;
                    DriveInfoCache2.this.downloadInfoFile(name, url);
                }

                return true;
            }
        }).build());
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Appending the separator
     * stops a sibling such as "info2" from matching "info", and the length test rejects the
     * directory itself. Example: infoDir "/s/info/" with name "../x" gives "/s/x", which lacks the
     * prefix "/s/info/", so the result is false. An IOException also gives false.
     */
    private boolean isInsideInfoDir(String localPath) {
        try {
            String base = new File(this.infoDir).getCanonicalPath();
            String target = new File(localPath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix) && target.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadInfoList(List<DriveInfo> infos) {
        int size;
        if (infos == null) {
            size = 0;
        } else {
            size = infos.size();
        }

        Logger.log(TAG, "download info list, size=" + size);
        // Null or empty input does nothing, and no notify is sent for it.
        if (size != 0) {
            FileUtils.createDirs(this.infoDir);
            synchronized(this) {
                // Collections.synchronizedList wraps the caller's list rather than copying it, so
                // removals later also shrink that list. Any queue already running is replaced.
                this.toDownloadList = Collections.synchronizedList(infos);
                this.toDownloadInfo = this.toDownloadList.get(0);
                this.retry = 0;
                this.downloadCurrentInfo();
            }
        }
    }

    /**
     * The unlocked check skips the lock once the instance exists; the second check inside stops
     * two threads from both building one.
     */
    public static DriveInfoCache2 getInstance() {
        if (instance == null) {
            synchronized(DriveInfoCache2.class) {
                if (instance == null) {
                    instance = new DriveInfoCache2();
                }
            }
        }

        return instance;
    }

    private void notifyBack(final DriveInfoListener listener, final int code, List<DriveInfo> infos) {
        // Drive infos pass through BaseGpsCalibrator.correctDriveInfos first. A non-empty result
        // is copied into a new ArrayList so the listener gets its own list, while an empty or null
        // result is passed as it is. The listener runs on the caller's thread.
        List corrected = BaseGpsCalibrator.correctDriveInfos(infos);
        int size;
        if (corrected == null) {
            size = 0;
        } else {
            size = corrected.size();
        }

        Logger.log(TAG, "notify back. feedback size=" + size);
        if (size == 0) {
            listener.onDriveInfosChanged(code, corrected);
        } else {
            final ArrayList copy = new ArrayList(size);
            copy.addAll(corrected);
            listener.onDriveInfosChanged(code, copy);
        }

    }

    private void clearCallback() {
        // Callers must make sure callbackRef is non-null before calling.
        this.callbackRef.clear();
        this.callbackRef = null;
        this.pendingNames = null;
    }

    public synchronized void setPause(boolean pause) {
        Logger.log(TAG, "set pause=" + pause);
        this.pause = pause;
    }

    /**
     * Reads and clears the callback under the lock, then reads the disk cache and notifies outside
     * it, so a slow listener does not hold up other synchronized calls.
     */
    void tryNotifyCallback() {
        DriveInfoListener listener;
        List names;
        synchronized(this) {
            if (this.callbackRef == null) {
                listener = null;
            } else {
                listener = this.callbackRef.get();
            }

            names = this.pendingNames;
            if (listener == null) {
                return;
            }

            this.clearCallback();
        }

        Logger.log(TAG, "tryNotifyCallback");
        this.notifyBack(listener, 0, this.cache.readDriveInfos(names));
    }

    /**
     * Same as tryNotifyCallback but leaves the listener registered, so message 2 after the
     * downloads can answer it again with the full set.
     */
    void tryNotifyCallbackKeep() {
        DriveInfoListener listener;
        List names;
        synchronized(this) {
            if (this.callbackRef == null) {
                listener = null;
            } else {
                listener = this.callbackRef.get();
            }

            names = this.pendingNames;
            if (listener == null) {
                return;
            }
        }

        Logger.log(TAG, "tryNotifyCallbackWithoutRemoveCallball");
        this.notifyBack(listener, 0, this.cache.readDriveInfos(names));
    }

    void onDownloadFinished(String name) {
        synchronized(this) {
            if (this.toDownloadInfo == null || this.toDownloadList == null) {
                return;
            }

            this.toDownloadList.remove(this.toDownloadInfo);
            this.retry = 0;
            this.toDownloadInfo = this.toDownloadList.size() > 0 ? this.toDownloadList.get(0) : null;
            Logger.log(TAG, "action on download (" + name + ") finish! mToDownloadInfo=" + this.toDownloadInfo + ", size=" + (this.toDownloadList != null ? this.toDownloadList.size() : 0) + ", thread=" + Thread.currentThread());
            // The next file starts while the lock is held; only an empty queue reaches the notify
            // below.
            if (this.toDownloadInfo != null) {
                this.downloadCurrentInfo();
                return;
            }
        }

        Logger.log(TAG, "action on download (" + name + ") complete, call notify callback. Thread=" + Thread.currentThread());
        this.handler.sendEmptyMessage(2);
    }

    /**
     * Once a pull is allowed, new files are downloaded and message 2 then answers any pending
     * listener.
     */
    public void pullInfoFileListIfAllowed() {
        if (this.canPullInfoFileList()) {
            this.pullInfoFileList();
        }
    }

    /**
     * Returns at once; the listener may be called on the AsyncJob thread or later on the handler's
     * looper.
     */
    public void readDriveInfoAsync(final List<String> names, final DriveInfoListener listener) {
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                DriveInfoCache2.this.readDriveInfo(names, listener);
            }
        });
    }

    public void request(List<String> names, DriveInfoListener listener) {
        readDriveInfoAsync(names, listener);
    }

    /**
     * Clears only when the registered listener is the same object as the one passed; otherwise the
     * pending request stays.
     */
    public synchronized void removeCallback(DriveInfoListener listener) {
        DriveInfoListener current;
        if (this.callbackRef == null) {
            current = null;
        } else {
            current = this.callbackRef.get();
        }

        if (current == listener) {
            this.clearCallback();
        }

    }

    // 1: download the current info file, 2: notify and drop the callback, 3: notify and keep the callback
    private class HandlerCallback implements Handler.Callback {
        private HandlerCallback() {
        }

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                DriveInfoCache2.this.downloadCurrentInfo();
            } else if (message.what == 3) {
                DriveInfoCache2.this.tryNotifyCallbackKeep();
            } else if (message.what == 2) {
                DriveInfoCache2.this.tryNotifyCallback();
            }

            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    }
}
