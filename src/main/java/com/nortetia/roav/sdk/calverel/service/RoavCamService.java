/*
 * Runs as a foreground Android service that wires camera-related singletons together and reacts to
 * events. onCreate posts the foreground notification, initializes StartupHelper, DeviceManager and
 * DvrModeController, and registers this object on the default EventBus and a receiver for network
 * state changes; onDestroy undoes those registrations. Subscribers on the main thread then route
 * events: a switch to playback pulls drive info files, a device status change selects a connect or
 * disconnect scene, and firmware check and download results pass through a TransactionRegistry
 * before anything acts on them.
 */
package com.nortetia.roav.sdk.calverel.service;

import app.calverel.video.VideoUtil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.camera.storage.CameraStorage;
import app.camera.storage.FormatUtils;
import app.camera.storage.WifiUtils;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.netnew.NetworkClient;
import com.nortetia.roav.sdk.calverel.core.cam.CamScene;
import com.nortetia.roav.sdk.calverel.firmware.vo.CheckFWUpdateVo;
import com.nortetia.roav.sdk.calverel.firmware.vo.DownloadFWVo;
import com.nortetia.roav.sdk.calverel.jxw.mode.DvrMode;
import com.nortetia.roav.sdk.calverel.jxw.mode.vo.ModeChangedVo;
import com.nortetia.roav.sdk.calverel.setting.event.GetWifiInfoEvent;

import app.calverel.cam.CamServiceRouter;

import app.mvp.TransactionRegistry;

import app.util.WeakCallbackHandler;

import startup.StartupHelper;
import imageloader.ImageLoaderHelper;
import app.event.CommandFailEvent;
import app.device2.DeviceRecord;
import app.device.DeviceManager;
import dvr.mode.DvrModeController;
import app.driveinfo.DriveInfoCache2;
import upgrade.state.AppUpgradeState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class RoavCamService extends Service implements Handler.Callback {
    private static final String tag = RoavCamService.class.getSimpleName();

    /**
     * Created in onCreate from this service, which implements Handler.Callback.
     */
    private WeakCallbackHandler connectionManager;
    private TransactionRegistry firmwareUpdater;

    /**
     * Reset to 0 when a firmware check command fails.
     */
    private long lastCheckTime;

    /**
     * Only logs. A null extra or a non-Wi-Fi network ends it early, and the last line runs only
     * once Wi-Fi reports CONNECTED.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info == null) {
                return;
            }

            // This check comes before the type filter, so it also logs for networks that are not
            // Wi-Fi.
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                Logger.log(tag, "network connected, call pull info files");
            }

            if (info.getType() != ConnectivityManager.TYPE_WIFI) {
                return;
            }

            NetworkInfo.State state = info.getState();
            Logger.log(tag, "receive wifi state changed to " + state);

            if (info.getState() != NetworkInfo.State.CONNECTED) {
                return;
            }

            Logger.log(tag, "receive wifi state connected, wifi connected.," + " isConnectToRoav" + WifiUtils.isConnectToRoav());
        }
    };

    /**
     * Only message code 5 does anything; returning false lets the Handler's own handleMessage run
     * as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;

        switch (what) {
            case 5:
                CamServiceRouter.getInstance().queryWifiInfo(new GetWifiInfoEvent(""));
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Returns null, so clients cannot bind; the service runs only when it is started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(tag, "onCreate");

        Notification notification = null;
        // On Android O and later a notification must name an existing channel, so channel "1" is
        // created before the builder uses it; earlier versions take a bare Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1", "RoavCamService", NotificationManager.IMPORTANCE_HIGH);
            // Sound, lights, badge and vibration are all turned off so that the high-importance
            // channel posts without alerting.
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.enableVibration(false);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            notification = new Notification.Builder(getApplicationContext(), "1").build();
        } else {
            notification = new Notification();
        }
        // Moving to the foreground happens first in onCreate, before any of the singleton setup
        // below.
        startForeground(1, notification);

        // The singletons get the application context instead of the service, so they do not hold
        // the service after it is destroyed; both calls are skipped if that context is null.
        Context ctx = getBaseContext().getApplicationContext();
        if (ctx != null) {
            StartupHelper.getInstance().init(ctx);
            DeviceManager.getInstance().init(ctx);
        }

        firmwareUpdater = new TransactionRegistry();
        connectionManager = new WeakCallbackHandler(this);

        // Registration comes after firmwareUpdater is created because the firmware subscribers
        // dereference it as soon as their events arrive.
        EventBus.getDefault().register(this);

        registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));

        //clear cache
        VideoUtil.deleteInvalidShareCache();
        DvrModeController.getInstance().init();
    }

    @Override
    public void onDestroy() {
        // Each registration made in onCreate is undone here; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        super.onDestroy();
        Logger.log(tag, "onDestroy");

        DeviceManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(wifiReceiver);
        DvrModeController.getInstance().release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(ModeChangedVo vo) {
        // Only a switch into PlayBack triggers a pull of the drive info file list; Movie and
        // Unknown are ignored.
        if (vo.curmode != DvrMode.PlayBack) {
            return;
        }
        DriveInfoCache2.getInstance().pullInfoFileListIfAllowed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(DeviceRecord vo) {
        Logger.log(tag, "receive device connect event: status=" + vo.status);
        // Status 1 means connected; every other value takes the disconnected path.
        if (vo.status != 1) { /*disconnected*/
            NetworkClient.getInstance();
            CamServiceRouter.getInstance().isSupportedScene(CamScene.DISCONNECT_AFTER);
        } else {  /*connected*/
            ImageLoaderHelper.init(this);

            NetworkClient.getInstance();
            CamServiceRouter.getInstance().isSupportedScene(CamScene.CONECTED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CommandFailEvent vo) {
        // Failures are matched by command class name; commandClass must be non-null.
        if (vo.commandClass.equals(CheckFWUpdateVo.class.getName())) {
            lastCheckTime = 0;
            Logger.log(tag, "check DVR update fail.");
        } else if (vo.commandClass.equals(DownloadFWVo.class.getName())) {
            Logger.log(tag, "download fireware fail:" + vo.reason);
        }
    }

    /**
     * Progress events are logged and dropped before consumeTransaction, so that call is reached
     * only when done is true, and only for events that releaseTransaction accepts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(DownloadFWVo vo) {
        if (!firmwareUpdater.releaseTransaction(vo)) {
            return;
        }

        if (!vo.done) {
            Logger.log(tag, "download updateProgress:" + vo.progress);
            return;
        }

        firmwareUpdater.consumeTransaction(vo);
        Logger.log(tag, "download done");
    }

    /**
     * Each guard returns early: for an event releaseTransaction rejects, when no update is
     * available, when the new version is already downloaded, or while a ROM download is in
     * progress. Only after all of them pass is startFirmwareUpdate called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CheckFWUpdateVo vo) {
        if (!firmwareUpdater.releaseTransaction(vo)) {
            return;
        }
        Logger.log(tag, "check app update success! ----isUpdate:" + vo.isUpdate());
        if (!vo.isUpdate()) {
            return;
        }

        String uploadedFwVersion = CameraStorage.getUploadVersion(CameraStorage.getCameraSn());
        // True only for a non-empty stored version equal to the new one: stored "1.2" with new
        // "1.2" stops here, while stored "1.1" with new "1.2" goes on.
        boolean isFirmwareDown = !FormatUtils.isEmptyString(uploadedFwVersion) && uploadedFwVersion.equals(vo.getNewVerName());
        if (isFirmwareDown) {
            Logger.log(tag, "the upload firmware already download!");
            return;
        }

        if (AppUpgradeState.getInstance().isRomDownloading()) {
            Logger.log(tag, "the upload firmware is downing!");
            return;
        }

        startFirmwareUpdate(vo);
    }

    @Deprecated
    private void startFirmwareUpdate(CheckFWUpdateVo vo) {
    }

}
