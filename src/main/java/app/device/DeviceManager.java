/*
 * Manages the phone's link to a camera that is reached over the camera's own Wi-Fi network,
 * covering scanning, connecting, timeouts, retries, the device-info sync and disconnecting. Public
 * entry points post numbered messages to one Handler running on a background looper, and
 * handlerCallback dispatches them. WifiController and WifiStateReceiver are given the same
 * handler, and the socket callback queues sync requests on it too. The flags connected, syncing
 * and autoConnecting and the retry counters are read and written from the handler thread, socket
 * callbacks and network callbacks. Results go out as DeviceRecord and DeviceScanVo events on
 * EventBus and through the deviceStatus LiveData. init must run first because it creates handler
 * and wifiConnector, and release tears them down.
 */
package app.device;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.camera.storage.BackgroundLooper;
import app.camera.storage.CameraStorage;
import app.camera.storage.FileNameUtils;
import app.camera.storage.VersionUtils;
import app.camera.storage.WifiUtils;

import app.calverel.cam.CamServiceRouter;
import app.device2.DeviceRecord;
import app.device2.DeviceScanVo;
import app.platform.PlatformSwitcher;
import app.socket.SocketManager;
import upgrade.state.AppUpgradeState;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.netnew.NetworkInterceptor;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.core.cam.CamScene;
import com.nortetia.roav.sdk.calverel.jxw.device.DeviceStatus;
import com.nortetia.roav.sdk.calverel.jxw.device.DeviceType;
import com.nortetia.roav.sdk.calverel.setting.event.GetCamVersionEvent;
import com.nortetia.roav.vpnservice.NetworkMonitor;

import connection.SocketCallback;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A lazily created process-wide singleton. Its fields are not reset by release, so they carry over
 * to a later init.
 */
public class DeviceManager {
    static final String TAG = "DeviceManager";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built object.
     */
    private static volatile DeviceManager instance;

    private Context context;
    private WifiStateReceiver wifiReceiver;
    private WifiController wifiConnector;
    private Handler handler;

    /**
     * Starts as DISCONNECTED and is changed only through updateDeviceStatus.
     */
    public MutableLiveData<DeviceStatus> deviceStatus = new MutableLiveData<>(DeviceStatus.DISCONNECTED);
    private String connectedSsid;   // 当前连接的 ssid
    /**
     * Counts how many times handleDisconnect has deferred itself. disconnectInternal resets it to
     * 0, and deferral stops once it reaches 4.
     */
    private int disconnectRetryCount = 0;
    /**
     * Set while a version request is in flight. It stops syncDeviceInfo from starting a second
     * request and makes onWifiConnected skip arming a new sync timeout.
     */
    private boolean syncing = false;
    /**
     * Reset to 0 only by a successful sync. Once it reaches 4, further failures schedule no retry.
     */
    private int syncRetryCount = 0; // 同步信息失败重试次数
    /**
     * Counts how many times a timed-out connect has been resent. onWifiConnected sets it to 3, so
     * any timeout still pending ends the attempt instead of resending.
     */
    private int connectRetryCount;
    /**
     * Counts the extra reads of scan results after an empty one. onScanResult allows at most 2 of
     * them.
     */
    private int scanRetryCount;
    private boolean autoConnecting; // 是否在自动连接中（不一定扫描到，或者连接上）
    /**
     * Set to true by a successful sync, or by init when a camera Wi-Fi is already up. It is
     * cleared on timeout and on disconnect, and getDeviceType depends on it.
     */
    private volatile boolean connected; // 是否已经连接上

    private DeviceManager() {
        Logger.info(TAG, "new DeviceManager instance");
    }

    /**
     * Uses double-checked locking, so the lock is taken only while the instance is still null.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 处理断开连接。
     *
     * @param disconnectForce 是否强制断开wifi
     */
    private void handleDisconnect(final boolean disconnectForce) {
        Logger.info(TAG, "disconnect wifi---disconnectForce：" + disconnectForce);
        Logger.debug("rayman", "DeviceManager.java/handleDisconnect/1");

        // The forced path closes the socket and drops the Wi-Fi at once, with no deferral and no
        // state reset.
        if (disconnectForce) {
            Logger.debug("rayman", "DeviceManager.java/handleDisconnect/2");
            SocketManager.getInstance().close();
            Logger.debug("rayman", "DeviceManager.java/handleDisconnect/3");
            wifiConnector.disconnectWifi();
        } else {
            // When the router does not support the DISCONNECT_CHECK scene, the method defers
            // itself by 600 ms per call. With the counter going 0→1→2→3→4, there are four
            // deferrals (about 2.4 s), and the fifth call falls through to the close below. When
            // the scene is supported, it closes at once.
            if (!CamServiceRouter.getInstance().isSupportedScene(CamScene.DISCONNECT_CHECK) && disconnectRetryCount < 4) {
                if (disconnectRetryCount < 4) {
                    disconnectRetryCount++;
                    // This snapshot of isForeground is compared when the delay ends. If it
                    // was false here and is true then, the chain stops and nothing is closed or
                    // removed.
                    final boolean wasInBackground = !AppUpgradeState.getInstance().isForeground();
                    Logger.info("rayman", "DeviceManager->handleDisconnect->retry handle disconnect:" + disconnectRetryCount + ",isBackground:" + wasInBackground);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            final boolean inForeground = AppUpgradeState.getInstance().isForeground();
                            if (wasInBackground && inForeground) {
                                Logger.info("rayman", "background return to foreground, dont to disconnect wifi");
                            } else {
                                handleDisconnect(disconnectForce);
                            }
                        }
                    }, 600);
                }
                // Returning here means nothing is closed on a deferring pass. Only the last run of
                // the chain acts.
                return;
            }

            Logger.debug("rayman", "DeviceManager.java/handleDisconnect/4");
            // The socket is closed before the Wi-Fi removal is queued, so no socket traffic is
            // still running on the network being dropped.
            SocketManager.getInstance().close();

            if (disconnectForce) {
                Logger.debug("rayman", "DeviceManager.java/handleDisconnect/5");
                wifiConnector.disconnectWifi();
            } else {
                Logger.debug("rayman", "DeviceManager.java/handleDisconnect/6");
                // q移除连接。
                if (VersionUtils.isAndroid10OrAbove()) {
                    // On Android 10 and above, the connected flag, the platform and the published
                    // status are reset here, before the connection is removed.
                    connected = false;
                    resetPlatform();
                    updateDeviceStatus(DeviceStatus.DISCONNECTED, "handleDisconnect");
                }
                // Message 5 makes wifiConnector remove the Wi-Fi connection on the handler thread.
                // scanDevices, autoConnect, connectDevice and disconnectInternal remove any
                // pending 5.
                handler.sendEmptyMessage(5);
            }
        }
    }

    /**
     * 重试wifi连接.
     */
    private boolean retryConnect(Message msg) {
        // On Android 10 and above, the first timeout ends the attempt. Otherwise the same bundle
        // is resent up to 3 times. Counting the 10 s wait used when the counter is 2, the waits
        // are 6 + 6 + 10 + 6 = 28 s before onConnectTimeout. The return value is true only when
        // the bundle is missing.
        if (connectRetryCount >= 3 || VersionUtils.isAndroid10OrAbove()) {
            connectRetryCount = 0;
            onConnectTimeout();
        } else {
            Bundle data = msg.getData();
            if (data == null) {
                Logger.error(TAG, "connect wifi:bundle must not be null");
                return true;
            }

            connectRetryCount++;
            // A new Message is obtained because the Looper recycles the message being handled once
            // dispatch returns.
            Message connectMsg = Message.obtain();
            connectMsg.what = 7;
            connectMsg.setData(data);
            handler.sendMessage(connectMsg);
        }

        return false;
    }

    /**
     * Besides clearing syncing and setting the platform to -1, this detaches the socket listener,
     * so a later socket connect cannot queue a sync. It also drops any sync request (message 6)
     * that is already queued.
     */
    private void resetPlatform() {
        Logger.debug(TAG, "reset unknow platform");
        syncing = false;
        setPlatform(null, false);
        SocketManager.getInstance().setListener(null);
        handler.removeMessages(6);
    }

    /*
     * 连接扫描到的wifi设备
     */
    private void connectScanResult(ScanResult result) {
        // Builds the same connect message as connectDevice with type 3, which affects only
        // logging. Unlike connectDevice, it leaves connectRetryCount and any pending messages as
        // they are.
        Logger.info(TAG, "connect scan wifi");
        String ssid = result.SSID;
        String password = "goroavcam";
        Message msg = Message.obtain();
        msg.what = 7;
        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid);
        bundle.putString("password", password);
        bundle.putInt("type", 3);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * 连接wifi。
     */
    private boolean handleConnectMessage(Message msg) {
        // Reads the ssid, password and type that connectScanResult, connectDevice or retryConnect
        // put in the bundle.
        Bundle data = msg.getData();
        if (data == null) {
            Logger.error(TAG, "connect wifi:bundle must not be null");
            return true;
        }

        Logger.debug(TAG, "connect wifi :" + connectRetryCount);
        String ssid = data.getString("ssid");
        String password = data.getString("password");
        int type = data.getInt("type");
        // The third argument is fixed at 2. The bundle's type is used only for the log lines
        // below.
        boolean connect = wifiConnector.connectWifi(ssid, password, 2);

        if (type == 3) {
            Logger.info(TAG, "connect scan wifi , ssid=" + ssid + ", ret=" + connect);
        } else {
            Logger.info(TAG, "connnect device, ssid=" + ssid + ", type=" + type + ", ret=" + connect);
        }

        // When the request is accepted, a timeout (message 2) carrying the same bundle is armed so
        // that retryConnect can resend it. The wait is 6000 ms, or 10000 ms when the counter is 2.
        // On Android 10 and above it is scaled by 1.5 and cast back to int, giving 9000 or 15000
        // ms.
        if (connect) {
            Message delayMsg = Message.obtain();
            Logger.error("rayman", "DeviceManager/dealWiFiStateConnected/timeout-2");
            delayMsg.what = 2;
            delayMsg.setData(data);
            int num = (connectRetryCount == 2 ? 10000 : 6000);

            if (VersionUtils.isAndroid10OrAbove()) {
                num *= 1.5;
            }

            handler.sendMessageDelayed(delayMsg, num);
        } else {    // 连接失败
            // When the request is rejected, the retry state is reset and code 4 is posted with an
            // unknown device type.
            connectRetryCount = 0;
            autoConnecting = false;
            Logger.error("rayman", "DeviceManager/post DeviceConnectionVo/---5--4");
            EventBus.getDefault().post(new DeviceRecord(4, DeviceType.DeviceUnknown));
        }

        return false;
    }

    /**
     * 连接wifi超时。
     */
    private void onConnectTimeout() {
        // The code is 2 when WifiUtils reports the camera's Wi-Fi as current but not in use, and 4
        // in every other case.
        boolean isRoavWiFi = WifiUtils.isRoavWifi();
        boolean isUsingWiFi = WifiUtils.isUsingWifi();
        Logger.error(TAG, "device connect timeout: isRoavWiFi=" + isRoavWiFi + ", isUsingWiFi=" + isUsingWiFi + ", isPrevConn=" + connected);

        int type = 4;
        // 已是 roav wifi，但没有使用
        if (isRoavWiFi && !isUsingWiFi) {
            type = 2;
        }

        autoConnecting = false;
        syncing = false;
        connected = false;
        Logger.error("rayman", "DeviceManager/post DeviceConnectionVo/---2--" + (type != 4 ? 2 : 4));

        if (VersionUtils.isAndroid10OrAbove()) {
            // On Android 10 and above, the Wi-Fi is dropped after a timeout.
            wifiConnector.disconnectWifi();
        }

        // connected was cleared just above, so getDeviceType here always yields DeviceUnknown.
        EventBus.getDefault().post(new DeviceRecord(type, getDeviceType()));
    }

    /**
     * 预断开连接。
     */
    private void disconnectInternal(boolean disconnectForce) {
        // Does nothing unless WifiUtils reports a camera connection. Pending timeout and removal
        // messages are cleared first so they cannot act on a link that is being torn down.
        boolean isDvrConnActually = WifiUtils.isDvrConnected();
        if (isDvrConnActually) {  // 未连接设备时不处理
            handler.removeMessages(2);
            handler.removeMessages(5);
            Logger.info(TAG, "disconnect device: before disconnect, stop socket monitor");
            // The boolean result of this DISCONNECT_BEFORE scene query is not used.
            CamServiceRouter.getInstance().isSupportedScene(CamScene.DISCONNECT_BEFORE);
            // The counter is reset so that handleDisconnect gets its full set of deferrals.
            disconnectRetryCount = 0;
            handleDisconnect(disconnectForce);
        }
    }

    /**
     * 获取设备型号。
     */
    public DeviceType getDeviceType() {
        // Unlike detectDeviceType, this ignores the stored hardware version while no link is up,
        // so callers offline always see DeviceUnknown.
        return connected ? detectDeviceType() : DeviceType.DeviceUnknown;
    }

    /**
     * 获取当前连接的 ssid
     */
    public String getConnectedSsid() {
        return connectedSsid;
    }

    /**
     * 获取设备类型对应的 icon
     */
    public int getDefaultIcon() {
        // Based on the stored hardware version rather than the live link, so the last known
        // model's icon is shown even when disconnected. An unknown model gets the default icon.
        DeviceType deviceType = getInstance().detectDeviceType();
        int icon = R.drawable.calverel_defaut;
        if (deviceType == DeviceType.DeviceC1Pro) {
            icon = R.drawable.calverel_c1pro;
        } else if (deviceType == DeviceType.DeviceC1) {
            icon = R.drawable.calverel_c1;
        } else if (deviceType == DeviceType.DeviceC2Pro) {
            icon = R.drawable.calverel_c2_pro;
        } else if (deviceType == DeviceType.DeviceA1 || deviceType == DeviceType.DeviceA2) {
            icon = R.drawable.calverel_a1;
        } else if (deviceType == DeviceType.DeviceA0) {
            icon = R.drawable.calverel_a1;
        } else if (deviceType == DeviceType.DeviceS1) {
            icon = R.drawable.calverel_c1pro;
        }

        return icon;
    }

    /**
     * 根据 ssid 获取机型对应的 icon
     */
    public int getIconForSsid(String ssid) {
        // Chooses the icon from the SSID text alone. Any SSID that matches none of the checks
        // falls back to the C1 icon.
        int icon = R.drawable.calverel_c1;
        if (VersionUtils.isModelC2Pro(ssid)) {
            icon = R.drawable.calverel_c2_pro;
        } else if (VersionUtils.isModelA1(ssid) || VersionUtils.isModelA0(ssid)) {
            icon = R.drawable.calverel_a1;
        }

        return icon;
    }

    /**
     * 获取设备类型 icon
     */
    public int getSmallIcon() {
        DeviceType deviceType = getInstance().detectDeviceType();
        // An unknown model falls back to the C1 small icon, not a separate default.
        int icon = R.drawable.calverel_c1_s;

        if (deviceType == DeviceType.DeviceC1Pro) {
            icon = R.drawable.calverel_c1pro_s;
        } else if (deviceType == DeviceType.DeviceC1) {
            icon = R.drawable.calverel_c1_s;
        } else if (deviceType == DeviceType.DeviceC2Pro) {
            icon = R.drawable.calverel_c2pro_s;
        } else if (deviceType == DeviceType.DeviceA1 || deviceType == DeviceType.DeviceA2) {
            icon = R.drawable.calverel_a1_s;
        } else if (deviceType == DeviceType.DeviceA0) {
            icon = R.drawable.calverel_a1_s;
        } else if (deviceType == DeviceType.DeviceS1) {
            icon = R.drawable.calverel_c1pro_s;
        }

        return icon;
    }

    /**
     * 获取设备类型名
     */
    public int getDeviceName() {
        DeviceType deviceType = getInstance().detectDeviceType();
        // A1 and A2 share an icon but get separate names here.
        int nameId = R.string.calverel_defualt;

        if (deviceType == DeviceType.DeviceC1Pro) {
            nameId = R.string.calverel_c1_pro;
        } else if (deviceType == DeviceType.DeviceC1) {
            nameId = R.string.calverel_c1;
        } else if (deviceType == DeviceType.DeviceC2Pro) {
            nameId = R.string.calverel_c2_pro;
        } else if (deviceType == DeviceType.DeviceA1) {
            nameId = R.string.calverel_a1;
        } else if (deviceType == DeviceType.DeviceA2) {
            nameId = R.string.calverel_a2;
        } else if (deviceType == DeviceType.DeviceA0) {
            nameId = R.string.calverel_a0;
        } else if (deviceType == DeviceType.DeviceS1) {
            nameId = R.string.calverel_s1;
        }

        return nameId;
    }

    /**
     * 获取循环录制时长
     */
    public int getLoopRecordingArray() {
        // Uses getDeviceType, so the standard array is returned whenever no link is up.
        DeviceType mCurrDeviceType = getDeviceType();
        int loopArray;
        switch (mCurrDeviceType) {
            case DeviceA0:
                loopArray = R.array.arr_loop_recording_min;
                break;
            default:
                loopArray = R.array.arr_loop_recording;
                break;
        }

        return loopArray;
    }

    /**
     * 通过保存的设备硬件版本判断设备型号。
     */
    public DeviceType detectDeviceType() {
        // The first matching check wins, so a version string matching several checks is classified
        // by the earliest one in this order. A null or empty stored version gives DeviceUnknown.
        String device = CameraStorage.getCameraHwVersion();
        DeviceType type = DeviceType.DeviceUnknown;

        if (TextUtils.isEmpty(device)) {
            return type;
        }

        if (VersionUtils.isModelC2Pro(device)) {
            type = DeviceType.DeviceC2Pro;
        } else if (VersionUtils.isModelC1Pro(device)) {
            type = DeviceType.DeviceC1Pro;
        } else if (VersionUtils.isModelC1(device)) {
            type = DeviceType.DeviceC1;
        } else if (VersionUtils.isModelA1(device)) {
            type = DeviceType.DeviceA1;
        } else if (VersionUtils.isModelA2(device)) {
            type = DeviceType.DeviceA2;
        } else if (VersionUtils.isModelA0(device)) {
            type = DeviceType.DeviceA0;
        } else if (VersionUtils.isModelS1(device)) {
            type = DeviceType.DeviceS1;
        }

        return type;
    }

    /**
     * 构造文件名
     */
    public String buildFileName(String suffix) {
        // For example, the suffix "fw" at 123 ms gives "fw_123.bin". An A0 model always gets the
        // fixed name instead.
        String fileName = suffix + "_" + new Date().getTime() + ".bin";
        if (detectDeviceType() == DeviceType.DeviceA0) {
            fileName = "SD_CarDV.bin";
        }

        return fileName;
    }

    public int getUpgradeText() {
        // Uses the stored model, so it works without a live link.
        DeviceType deviceType = getInstance().detectDeviceType();
        int upgradeTx = R.string.update_upload_done;

        if (deviceType == DeviceType.DeviceC2Pro || deviceType == DeviceType.DeviceA0) {
            upgradeTx = R.string.update_upgrading;
        }

        return upgradeTx;
    }

    public int getVideoQualityArray() {
        // Models without a case keep the base array, and so does every model while disconnected,
        // because getDeviceType is used.
        DeviceType mCurrDeviceType = getDeviceType();
        int videoQualityArray = R.array.arr_video_quality;
        switch (mCurrDeviceType) {
            case DeviceC1Pro:
                videoQualityArray = R.array.arr_video_quality_pro;
                break;
            case DeviceA0:
                videoQualityArray = R.array.arr_video_quality_30;
                break;
            case DeviceS1:
                videoQualityArray = R.array.arr_video_quality_60;
                break;
        }

        return videoQualityArray;
    }

    /**
     * 初始化。
     */
    public synchronized void init(Context context) {
        // A context that is already set makes repeat calls no-ops until release clears it.
        if (this.context != null) {
            return;
        }

        Logger.info(TAG, "device manager init");
        this.context = context;

        // All handler messages run on the background looper, off the main thread.
        this.handler = new Handler(BackgroundLooper.getLooper(), handlerCallback);

        this.wifiConnector = new WifiController(context, handler);
        this.wifiReceiver = new WifiStateReceiver(handler);
        context.registerReceiver(wifiReceiver, WifiStateReceiver.createIntentFilter());

        // Process the case Wi-Fi had been connected
        if (connected) {
            syncing = true;
            Logger.info(TAG, "already init, and wifi still connected!");
        } else {
            // On a first init, connected starts from the actual Wi-Fi state.
            boolean isConnected = WifiUtils.isDvrConnected();
            connected = isConnected;
        }
    }

    public boolean isDeviceConnected() {
        // True whenever the stored hardware version names a known model, whether or not a link is
        // up.
        return getInstance().detectDeviceType() != DeviceType.DeviceUnknown;
    }

    public boolean isAutoConnecting() {
        return autoConnecting;
    }

    public boolean isVersionSupported() {
        // Only A0 is version-gated, against "1.4". Because getDeviceType is used, the result is
        // true while disconnected.
        boolean supported = true;
        if (getDeviceType() == DeviceType.DeviceA0) {
            String version = CameraStorage.getCameraVersion();
            supported = VersionUtils.isUploadVersionNewer(version, "1.4");
        }

        return supported;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isProModel() {
        // Uses the stored version, so it is also true offline, unlike isProModelConnected.
        return detectDeviceType() == DeviceType.DeviceC1Pro || detectDeviceType() == DeviceType.DeviceC2Pro || detectDeviceType() == DeviceType.DeviceS1;
    }

    public boolean isProModelConnected() {
        // Uses getDeviceType, so it is false whenever no link is up.
        return getDeviceType() == DeviceType.DeviceC1Pro || getDeviceType() == DeviceType.DeviceC2Pro || getDeviceType() == DeviceType.DeviceS1;
    }

    /**
     * 判断是否为 pro 设备
     */
    public boolean isProModelDetected() {
        return detectDeviceType() == DeviceType.DeviceC1Pro || detectDeviceType() == DeviceType.DeviceC2Pro || detectDeviceType() == DeviceType.DeviceS1;
    }

    /**
     * Removes every pending message, including delayed retries and timeouts, before handler is
     * nulled. Callbacks that run later read handler into a local and check it for null.
     */
    public synchronized void release() {
        if (context == null) {
            return;
        }

        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        this.context.unregisterReceiver(wifiReceiver);
        this.wifiReceiver = null;
        this.context = null;
    }

    /**
     * 移除连接设备网络。
     *
     * @param ssid 设备wifi name
     */
    public void removeDevice(String ssid) {
        // Requires init, because wifiConnector is created there.
        if (context == null) {
            Logger.error(TAG, "remove device fail:the device manager must be init!");
            return;
        }

        Logger.debug("rayman", "DeviceManager.java/removeDevice/1--removeDevice, ssid:" + ssid);
        wifiConnector.removeNetworkBySsid(ssid);
    }

    /**
     * 扫描设备。
     */
    public int scanDevices() {
        // Returns -1 before init. It clears autoConnecting, so results are only listed and never
        // connected to automatically.
        if (context == null) {
            Logger.error(TAG, "scan device fail:the device manager must be init!");
            return -1;
        }

        scanRetryCount = 0;
        connectRetryCount = 0;
        autoConnecting = false;

        handler.removeMessages(2);  // 尝试接受扫描结果前，清除所有前一次的接受连接超时的消息。
        handler.removeMessages(5);
        // For 0, a scan starts and results are read 5 s later as message 1. For 3, Wi-Fi is
        // enabled, the receiver's auto-scan is armed and 0 is returned. Any other code is returned
        // unchanged.
        int ret = wifiConnector.checkScanReadiness();

        if (ret == 0) {
            wifiConnector.startWifiScan();
            handler.sendEmptyMessageDelayed(1, 5000);
        } else if (ret == 3) {
            wifiReceiver.setAutoScanEnabled(true);
            wifiConnector.enableWifi();
            return 0;
        }

        return ret;
    }

    synchronized void setPlatform(String ssid, boolean isConnected) {
        // Platform -1 is dispatched when disconnected. Otherwise PlatformSwitcher picks the
        // platform from the SSID.
        int platform = isConnected ? PlatformSwitcher.getInstance().getPlatformType(ssid) : -1;
        Logger.warn("rayman", "DeviceManager->setPlatform->isConnect:" + isConnected + ",platform:" + platform);
        PlatformSwitcher.getInstance().dispatchAction(platform);
    }

    synchronized void onWifiConnected(String ssid) {
        // A false result from isRoavWifi is rechecked against the passed SSID when one is given.
        boolean isRoavWiFi = WifiUtils.isRoavWifi();
        if (!isRoavWiFi && !TextUtils.isEmpty(ssid)) {
            isRoavWiFi = WifiUtils.isRoavSsid(ssid);
        }

        boolean isUsingWiFi = WifiUtils.isUsingWifi();
        String ssidStr = ssid;

        Logger.info(TAG, "receive wifi state connected: isRoavWiFi=" + isRoavWiFi + ", isUsingWiFi=" + isUsingWiFi + ", isPrevConn=" + connected + ",isSyncInfo=" + syncing);
        Logger.info("rayman", "DeviceManager/dealWiFiStateConnected/receive wifi state connected: isRoavWiFi=" + isRoavWiFi + ", isUsingWiFi=" + isUsingWiFi + ", isPrevConn=" + connected + ",isSyncInfo=" + syncing);

        // When WifiInfo is available, its SSID takes the place of the passed one for the checks
        // and the platform choice.
        WifiInfo info = WifiUtils.getConnectionInfo();
        if (info != null) {
            ssidStr = info.getSSID();
        }

        Logger.error("rayman", "DeviceManager/dealWiFiStateConnected/ssid:" + ssidStr);

        if (isRoavWiFi && isUsingWiFi && ssidStr != null) {
            // 已经连接 wifi，取消连接超时监听
            connectRetryCount = 3;
            handler.removeMessages(2);

            // An existing link or a sync already in flight means no new sync phase is started.
            if (connected || syncing) {
                return;
            }

            // Arms a new timeout for the sync phase: 10000 ms, or 15000 ms on Android 10 and
            // above. It carries no bundle, which is fine because retryConnect with the counter at
            // 3 never reads one.
            int timeout = 10000;
            if (VersionUtils.isAndroid10OrAbove()) {
                timeout *= 1.5;
            }

            Logger.debug("rayman", "DeviceManager/dealWiFiStateConnected/timeout after " + timeout + "ms");
            handler.sendEmptyMessageDelayed(2, timeout);
            // On API 26 and 27 with no WifiInfo, the passed SSID is stored with its quotes
            // removed, for example "\"Cam_1\"" becomes Cam_1.
            if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28 && info == null && !TextUtils.isEmpty(ssid)) {
                ssid = ssid.replace("\"", "");
                CameraStorage.saveWifiSsid(ssid);
            }

            // socket 连接后同步设备信息
            SocketManager.getInstance().setListener(new SocketCallback() {
                @Override
                public void onConnected() {
                    if (handler != null) {
                        handler.removeMessages(6);
                        handler.sendEmptyMessage(6);
                    }
                }
            });

            // 设置为 roav wifi 平台
            Logger.debug("rayman", "DeviceManager.java/dealWiFiStateConnected/setPlatform");
            setPlatform(ssidStr, true);
        } else {
            // 未连接到特定wifi
            resetPlatform();
        }
    }

    /**
     * 同步设备信息。
     */
    public synchronized void syncDeviceInfo() {
        Logger.info(TAG, "connected and sync dvr info!");
        // Refuses to run while the platform is unknown (-1), which is the state resetPlatform
        // leaves behind.
        if (PlatformSwitcher.getInstance().getStateType() == -1) {
            Logger.debug(TAG, "platform must not be unknow!");
            return;
        }

        if (syncing) {
            Logger.debug(TAG, "Already sync infomation!");
            return;
        }

        syncing = true;
        CamServiceRouter.getInstance().getCamVersion(new GetCamVersionEvent(""),
                new NetworkInterceptor() {
                    @Override
                    public boolean onResponse(BaseVo response, BaseResponse rawData) {
                        // On success, the flags are set, the queued sync and the sync-phase
                        // timeout are cancelled, and code 1 is posted with the now-detected model.
                        connected = true;
                        autoConnecting = false;
                        syncing = false;
                        syncRetryCount = 0;
                        Logger.info(TAG, "wifi state changed to connected success!");

                        // handler is copied to a local because release may null the field on
                        // another thread.
                        Handler h = handler;
                        if (h != null) {
                            h.removeMessages(6);
                            h.removeMessages(2);
                        }

                        Logger.error("rayman", "DeviceManager/post DeviceConnectionVo/---3--connect Success!1");
                        EventBus.getDefault().post(new DeviceRecord(1, getDeviceType()));
                        // 连接成功后，需要立刻设置的东西
                        CamServiceRouter.getInstance().isSupportedScene(CamScene.SYSNC_AFTER);
                        return false;
                    }

                    @Override
                    public boolean onFailure(int resCode, String message) {
                        Logger.error(TAG, "fail sync dvr info!");

                        Logger.error("rayman", "DeviceManager->syncInfo->getCameraVersion->onFail->resCode:" + resCode + ",message:" + message);
                        // Each failure clears syncing and, up to 4 times, queues another sync 1 s
                        // later.
                        syncing = false;

                        if (syncRetryCount < 4) {
                            syncRetryCount++;
                            Logger.error(TAG, "retry sync dvr info:" + syncRetryCount);
                            Handler h = handler;
                            if (h != null) {
                                h.sendEmptyMessageDelayed(6, 1000);
                            }
                        }

                        return false;
                    }
                });
    }

    /**
     * 更新设备状态
     */
    public void updateDeviceStatus(DeviceStatus deviceStatus, String from) {
        // postValue hands the value to the main thread, so this can be called from the handler
        // thread. Rapid calls may collapse into the last value.
        Logger.warn("rayman", "DeviceManager->updateDeviceStatus->status:" + deviceStatus.toString() + " from:" + from);
        this.deviceStatus.postValue(deviceStatus);
    }

    /**
     * 自动连接设备。
     */
    public int autoConnect() {
        // Returns -1 before init and 0 if a camera Wi-Fi is already up. Codes 1 and 2 from
        // checkScanReadiness are returned with no state changed.
        if (context == null) {
            Logger.error(TAG, "auto connect fail:the device manager must be init!");
            return -1;
        }

        if (WifiUtils.isDvrConnected()) {
            Logger.error(TAG, "already connect roav wifi, do not auto connect");
            return 0;
        } else {
            int ret = wifiConnector.checkScanReadiness();
            if (ret == 1 || ret == 2) {
                return ret;
            }

            handler.removeMessages(2);  // 尝试接受扫描结果前，清除所有前一次的接受连接超时的消息。
            handler.removeMessages(5);
            // 尝试扫描连接回数
            scanRetryCount = 0;
            connectRetryCount = 0;
            autoConnecting = true;
            if (ret == 3) {
                // 自动扫描设备(用以自动打开wifi)
                wifiReceiver.setAutoScanEnabled(true);
                wifiConnector.enableWifi();
                return 0;
            } else {
                // With a saved SSID, the camera is connected directly, using the password
                // FileNameUtils derives for it. Without one, a scan runs, and onScanResult
                // connects to the first match because autoConnecting is set.
                String ssid = CameraStorage.getWifiSsid();
                if (TextUtils.isEmpty(ssid)) {
                    wifiConnector.startWifiScan();
                    handler.sendEmptyMessageDelayed(1, 5000);
                } else {
                    String password = FileNameUtils.getWifiPassword(ssid);
                    Logger.info(TAG, "auto connnect wifi, connectWiFi");
                    connectDevice(ssid, password, 2);
                }
            }

            return 0;
        }
    }

    /**
     * 连接设备网络。
     *
     * @param ssid     设备wifi name
     * @param password 设备wifi password
     * @param type     连接类型
     */
    public void connectDevice(String ssid, String password, int type) {
        // Resets the retry counter and clears pending timeout and removal messages, so an earlier
        // attempt cannot end or undo this one.
        if (context == null) {
            Logger.error(TAG, "connect device fail:the device manager must be init!");
            return;
        }

        connectRetryCount = 0;
        handler.removeMessages(2);  // 尝试接受扫描结果前，清除所有前一次的接受连接超时的消息。
        handler.removeMessages(5);
        Message msg = Message.obtain();
        msg.what = 7;
        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid);
        bundle.putString("password", password);
        bundle.putInt("type", type);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    synchronized void onWifiDisconnected() {
        // The platform is reset only if it is not already unknown. Code 0 is posted only on a
        // connected-to-disconnected transition, so repeated disconnect events report once.
        if (PlatformSwitcher.getInstance().getStateType() != -1) {
            Logger.debug(TAG, "handle wifi disconnected");
            resetPlatform();
        }
        if (!connected) {
            return;
        }
        connected = false;
        Logger.info(TAG, "wifi state change to disconnected success! dvr=" + WifiUtils.isDvrConnected());
        Logger.error("rayman", "DeviceManager/post DeviceConnectionVo/---4--" + "0");
        EventBus.getDefault().post(new DeviceRecord(0, DeviceType.DeviceUnknown));
    }

    void onScanResult(List<ScanResult> scanResults) {
        // 更新显示列表
        List<ScanResult> deviceResults = WifiUtils.filterBySsidPrefix(scanResults, "Roav");
        int size = deviceResults == null ? 0 : deviceResults.size();

        if (size > 0) {
            Logger.info(TAG, "deal wifi scan result, found device size:" + size + ", autoConn=" + autoConnecting);
            DeviceScanVo scanVo = new DeviceScanVo(deviceResults);
            EventBus.getDefault().post(scanVo);
            if (autoConnecting) {
                // Auto-connect always takes the first matching result.
                connectScanResult(deviceResults.get(0));
            }
        } else {
            Logger.info(TAG, "deal wifi scan result, no device found this time. checkTime=" + scanRetryCount);
            // Message 1 reads the current results again without a new scan. With the counter going
            // 0→1→2, there are three reads in total, 5 s apart, before a null list and, when
            // auto-connecting, code 3 are posted.
            if (scanRetryCount < 2) {
                scanRetryCount++;
                handler.sendEmptyMessageDelayed(1, 5000);
            } else {
                DeviceScanVo scanVo = new DeviceScanVo(null);
                EventBus.getDefault().post(scanVo);

                // auto connect
                if (autoConnecting) {
                    autoConnecting = false;
                    EventBus.getDefault().post(new DeviceRecord(3, DeviceType.DeviceUnknown));
                    Logger.error("rayman", "DeviceManager/post DeviceConnectionVo/---1--" + 3);
                }
            }
        }
    }

    /**
     * Runs each message on the background looper. Unknown codes are ignored, and returning false
     * lets the Handler's own handleMessage run, which for a plain Handler does nothing.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message is dropped while the application instance is unavailable.
            if (BaseApplication.getInstance() == null) {
                return false;
            }
            Logger.error("rayman", "DeviceManager/handleMessage/msg.what:" + msg.what);
            switch (msg.what) {
                case 0: // 开始扫描
                    wifiConnector.startWifiScan();
                    handler.sendEmptyMessageDelayed(1, 5000);
                    break;
                case 1: // 处理扫描结果
                    onScanResult(wifiConnector.getScanResults());
                    break;
                case 2: // 连接超时
                    retryConnect(msg);
                    break;
                case 3: // wifi 已连接
                    // msg.obj is expected to be a String. A null or empty value falls back to
                    // querying the current SSID.
                    connectedSsid = (String) msg.obj == null ? null : (String) msg.obj;
                    if (TextUtils.isEmpty(connectedSsid)) {
                        connectedSsid = WifiUtils.getCurrentSsid(context);
                    }
                    Logger.debug("rayman", "DeviceManager.java/handleMessage/mConnectedWifiName:" + connectedSsid);
                    onWifiConnected(connectedSsid);
                    break;
                case 4: // wifi 已断开
                    connectedSsid = null;
                    onWifiDisconnected();
                    break;
                case 5: // 移除 wifi 连接
                    wifiConnector.removeWifiConnection();
                    break;
                case 6: // 同步设备信息
                    syncDeviceInfo();
                    break;
                case 7: // 连接 wifi
                    handleConnectMessage(msg);
                    break;
            }

            return false;
        }

    };

    /**
     * 直接连接已保存的设备 wifi。
     */
    public int directConnect() {
        // Unlike autoConnect, this skips the scan-readiness check and always enables Wi-Fi. With
        // no saved SSID it returns -1 and leaves autoConnecting set.
        if (context == null) {
            Logger.error(TAG, "auto connect fail:the device manager must be init!");
            return -1;
        }

        if (WifiUtils.isDvrConnected()) {
            Logger.error(TAG, "already connect roav wifi, do not direct connect");
            return 0;
        } else {
            autoConnecting = true;
            wifiConnector.enableWifi();

            String ssid = CameraStorage.getWifiSsid();
            if (TextUtils.isEmpty(ssid)) {
                return -1;
            } else {
                String password = FileNameUtils.getWifiPassword(ssid);
                Logger.info(TAG, " direct connnect wifi, connectWiFi, ssid = " + ssid);
                connectDevice(ssid, password, 2);
            }

            return 0;
        }
    }

    /**
     * 断开与设备连接。
     */
    public void disconnectDevice(String from) {
        Logger.debug("rayman", "DeviceManager.java/disconnectDevice, from:" + from);
        if (context == null) {
            Logger.error(TAG, "disconnect device fail:the device manager must be init!");
            return;
        }

        // Goes through the non-forced path, which may defer several times before closing.
        disconnectInternal(false);
    }

    /**
     * 强制断开与设备连接。
     */
    public void forceDisconnectDevice(String from) {
        if (context == null) {
            Logger.error(TAG, "force disconnect device fail:the device manager must be init!");
            return;
        }

        // Goes through the forced path: the socket is closed and the Wi-Fi is dropped at once, but
        // only if a camera Wi-Fi is reported.
        disconnectInternal(true);
    }

    /**
     * A known model is stored from an earlier connection (the home screen's device card).
     */
    public boolean hasDevice() {
        return isDeviceConnected();
    }

    public boolean isDvrConnected() {
        // Checks the live Wi-Fi state, while isConnected reports the flag set by a successful
        // sync.
        return WifiUtils.isDvrConnected();
    }

    public boolean isVpnRequired() {
        return NetworkMonitor.getInstance().isVpnRequired();
    }

    public int getDeviceNameRes() {
        return getDeviceName();
    }

    public int getDeviceImageRes() {
        return getDefaultIcon();
    }

    /**
     * Only the pro models record GPS data beside their clips.
     */
    public boolean hasGpsData() {
        return isProModelDetected();
    }

    /**
     * Follows the same stored-model rule as hasGpsData.
     */
    public boolean isShowGps() {
        return isProModelDetected();
    }
}
