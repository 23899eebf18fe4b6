/*
 * Sets up camera-related singletons and event handling as a JobService. onStartJob initializes
 * StartupHelper, DeviceManager and DvrModeController, and registers a network-state receiver on
 * the application context and this object on the default EventBus; onStopJob undoes those steps.
 * Its main-thread subscribers pull drive info on playback, choose a connect or disconnect scene on
 * a device status change, upload a stored FCM token on connect, and gate firmware check and
 * download events through a TransactionRegistry.
 */
package com.nortetia.roav.sdk.calverel.service;

import app.calverel.video.VideoUtil;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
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
import app.calverel.cam.CloudService;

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

public class RoavService  extends JobService implements Handler.Callback {

    private static final String tag = RoavService.class.getSimpleName();
    private WeakCallbackHandler connectionManager;
    private TransactionRegistry firmwareUpdater;
    /**
     * Reset to 0 when a firmware check command fails.
     */
    private long lastCheckTime;

    /**
     * Only message code 5 triggers a Wi-Fi info query; returning false lets the Handler run its
     * own handling as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;

        switch (what) {
            case 5:
                CamServiceRouter.getInstance().queryWifiInfo(new GetWifiInfoEvent(""));
                break;

            default :
                break;
        }

        return false;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.log(tag, "init");
        Context ctx = getApplicationContext();
        if (null != ctx) {
            StartupHelper.getInstance().init(ctx);
            DeviceManager.getInstance().init(ctx);
            // Registered on the application context, so onStopJob must unregister it on that same
            // context; this step is skipped, along with the singleton setup, if the context is
            // null.
            ctx.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
        firmwareUpdater = new TransactionRegistry();
        connectionManager = new WeakCallbackHandler(this);
        // EventBus registration follows the creation of firmwareUpdater because the firmware
        // subscribers dereference it.
        EventBus.getDefault().register(this);
        //clear cache
        VideoUtil.deleteInvalidShareCache();
        DvrModeController.getInstance().init();

        // Returning false tells the JobScheduler that the work finished within this call and
        // nothing is left running in the background.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.log(tag, "onDestroy");
        Context ctx = getApplicationContext();
        if (null != ctx) {
            ctx.unregisterReceiver(wifiReceiver);
        }
        EventBus.getDefault().unregister(this);
        DeviceManager.getInstance().release();
        DvrModeController.getInstance().release();
        // Returning false asks the system not to reschedule the job.
        return false;
    }

    /**
     * Declared after the methods but initialized at construction, so it is already non-null when
     * onStartJob registers it; it only logs Wi-Fi connection changes.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info == null) {
                return;
            }
            // Logs for any connected network, before the Wi-Fi type filter below.
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                Logger.log(tag, "network connected, call pull info files");
            }
            if (info.getType() != ConnectivityManager.TYPE_WIFI) {
                return;
            }
            NetworkInfo.State state = info.getState();
            Logger.log(tag, "receive wifi state changed to " + info.getState());
            if (info.getState() != NetworkInfo.State.CONNECTED) {
                return;
            }
            Logger.log(tag, "receive wifi state connected, wifi connected.," + " isConnectToRoav" + WifiUtils.isConnectToRoav());
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(ModeChangedVo vo) {
        // Only PlayBack triggers a drive info file list pull.
        if (vo.curmode != DvrMode.PlayBack) {
            return;
        }
        DriveInfoCache2.getInstance().pullInfoFileListIfAllowed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(DeviceRecord vo) {
        Logger.log(tag, "receive device connect event: status=" + vo.status);
        // Status 1 means connected; every other value takes the disconnected path.
        if (vo.status != 1) {
            /*disconnected*/
            CamServiceRouter.getInstance().isSupportedScene(CamScene.DISCONNECT_AFTER);
        } else {
            /*connected*/
            ImageLoaderHelper.init(this);
            NetworkClient.getInstance();
            CamServiceRouter.getInstance().isSupportedScene(CamScene.CONECTED);
            //update fcm tokenre
            String fcmToken = CameraStorage.getFcmToken();
            if (FormatUtils.isEmptyString(fcmToken)) {
                return;
            }
            CloudService.getInstance().uploadFcmToken(fcmToken);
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
     * Progress events are logged and dropped; consumeTransaction runs only when done is true for
     * an event that releaseTransaction accepted.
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
     * Stops at the first guard that fails: rejected by releaseTransaction, no update, the new
     * version already stored as downloaded, or a ROM download running; otherwise it calls
     * startFirmwareUpdate.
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
        // Requires a non-empty stored version: stored "2.0" with new "2.0" returns below, while
        // stored "1.9" with new "2.0" continues.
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
