/*
 * Connects the phone to a device's Wi‑Fi access point, disconnects from it and removes its saved
 * network, using one of two mechanisms depending on the Android version. On Android 10 and later
 * it registers a NetworkRequest with a WifiNetworkSpecifier, and the shared networkCallback
 * reports the outcome to the owner's Handler as messages and to EventBus as DeviceRecord events.
 * Earlier versions add, enable, disable and remove WifiConfiguration entries directly through
 * WifiManager. currentSsid and networkRequested are shared between the request methods and the
 * callback, so the callback must be unregistered before any new request. It also wraps the scan,
 * enable and readiness checks used for device discovery.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.camera.storage.PermissionUtils;
import app.util.LocationUtils;
import app.camera.storage.StringFormatUtils;
import app.camera.storage.VersionUtils;
import app.camera.storage.WifiUtils;

import app.device2.DeviceRecord;

import config.AppConstants;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.jxw.device.DeviceStatus;
import com.nortetia.roav.sdk.calverel.jxw.device.DeviceType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

final class WifiController {
    private WifiManager wifiManager;
    private Context context;
    private Handler handler;

    /**
     * Set by connectWifiApi29 and cleared whenever the callback is unregistered; it guards every
     * unregisterNetworkCallback call.
     */
    private boolean networkRequested = false;
    /**
     * SSID of the latest API 29 request; the callback receives no SSID of its own, so onAvailable
     * reads it from here.
     */
    private String currentSsid;
    private ConnectivityManager connectivityManager;

    /**
     * Both system services come from the application context; the handler receives every message
     * this class posts, such as 3 with the SSID after a connection.
     */
    public WifiController(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;

        wifiManager = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        connectivityManager = (ConnectivityManager)context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @SuppressLint("MissingPermission")
    private boolean reconnectExistingWifi(String ssid) {
        // Saved WifiConfiguration.SSID values are compared in quoted form, so the plain ssid is
        // quoted before matching.
        String quotedSSID = StringFormatUtils.quote(ssid);
        boolean succeed = false;
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();

        if (list == null) {
            Logger.error(DeviceManager.TAG, "connect exist wifi failed, no exist wifi");
            return false;
        }

        // enable exist wifi, and disable other wifi
        for (WifiConfiguration config : list) {
            if (config != null && config.SSID != null) {
                if (config.SSID.equals(quotedSSID)) {
                    succeed = wifiManager.enableNetwork(config.networkId, true);
                    Logger.info(DeviceManager.TAG, "enable: " + config.SSID);
                } else {
                    // Every other saved network is disabled, which leaves the matched one as the
                    // only enabled candidate; the exception is when Build.BRAND equals the string
                    // below, where the others are left untouched.
                    if (!"Xiaomi".equals(Build.BRAND)) {
                        wifiManager.disableNetwork(config.networkId);
                        Logger.info(DeviceManager.TAG, "disable: " + config.SSID);
                    }
                }
            }
        }

        if (succeed) {
            Logger.info(DeviceManager.TAG, "reconnect to exist wifi");
            // reconnect() overwrites the enable result, so a successful enable followed by a
            // failed reconnect still returns false.
            succeed = wifiManager.reconnect();
        }

        return succeed;
    }

    /**
     * Asynchronous: it only registers the request and sets the status to LOADING; success or
     * failure arrives later through networkCallback.
     */
    private void connectWifiApi29(String ssid, String password) {
        Logger.warn("devtag", "WifiController.java->connectWifiApi29->ssid:"
                + ssid);
        WifiNetworkSpecifier wifiNetworkSpecifier = new WifiNetworkSpecifier.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(password)
                .build();
        // Removing NET_CAPABILITY_INTERNET lets an access point without internet access satisfy
        // the request; the specifier pins it to the exact SSID with a WPA2 passphrase.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(wifiNetworkSpecifier)
                .build();

        // Stored before requestNetwork so that onAvailable can attach this SSID to message 3.
        currentSsid = ssid;
        // The same callback object is reused, and ConnectivityManager rejects a callback that is
        // already registered, so any earlier request is released first.
        if (networkRequested) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        networkRequested = true;
        connectivityManager.requestNetwork(networkRequest, networkCallback);
        DeviceManager.getInstance().updateDeviceStatus(DeviceStatus.LOADING, "WifiController.connectWifiApi29");
    }

    // security: 0 = open, 1 = WEP, 2 = WPA/WPA2 PSK
    private WifiConfiguration createWifiConfiguration(String ssid, String password, int wifiSecurity) {
        WifiConfiguration conf = new WifiConfiguration();
        String quotedSSID = StringFormatUtils.quote(ssid);

        Logger.debug("devtag", "DeviceManager.java/removeDevice/3--createWifiInfo");
        removeNetworkBySsid(quotedSSID);

        conf.SSID = quotedSSID;

        switch (wifiSecurity) {
            case 2:
                // The passphrase is wrapped in double quotes, the form WifiConfiguration expects
                // for an ASCII passphrase as opposed to a hex key.
                conf.preSharedKey = "\"" + password + "\"";
                conf.hiddenSSID = true;
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                conf.status = WifiConfiguration.Status.ENABLED;
                break;

            case 1:
                conf.hiddenSSID = true;
                conf.wepKeys[0] = "\"" + password + "\"";
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                conf.wepTxKeyIndex = 0;
                break;

            case 0:
                conf.wepKeys[0] = "";
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                conf.wepTxKeyIndex = 0;
                break;
        }

        return conf;
    }

    /**
     * Detaches the process from any bound network, then disables, disconnects and deletes the
     * saved config; only the result of the removal is logged.
     */
    private void removeWifiConfig(String ssid, int networkId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger.error("devtag", "WifiController/doDisconnectWifi/bindProcessToNetwork null");
            connectivityManager.bindProcessToNetwork(null);
        }
        wifiManager.disableNetwork(networkId);
        wifiManager.disconnect();
        boolean isRemoveSucceeded = wifiManager.removeNetwork(networkId);
        Logger.info(DeviceManager.TAG, "remove wifi config and save, ssid:" + ssid
            + ",isRemoveSucceeded:" + isRemoveSucceeded);
    }

    /**
     * A single instance that is both registered and unregistered everywhere;
     * unregisterNetworkCallback releases a request only when given the same object that was
     * registered.
     */
    private ConnectivityManager.NetworkCallback networkCallback
            = new ConnectivityManager.NetworkCallback() {
        @SuppressLint("NewApi")
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);

            Logger.debug("devtag", "WifiController/mNetworkCallback/onAvailable/");
            // Binding the whole process routes its sockets over the device network even though
            // that network lacks internet; disconnectWifi and removeWifiConnection undo this with
            // a null binding.
            connectivityManager.bindProcessToNetwork(network);
            Message message = Message.obtain();
            message.what = 3;
            message.obj = currentSsid;
            handler.sendMessage(message);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            Logger.debug("devtag", "WifiController/mNetworkCallback/onLost/");
            handler.removeMessages(2);
            handler.sendEmptyMessage(4);
            handler.sendEmptyMessage(5);
            EventBus.getDefault().post(new DeviceRecord(4,
              DeviceType.DeviceUnknown));
            if (networkRequested) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkRequested = false;
            }
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            Logger.debug("devtag", "WifiController/mNetworkCallback/onUnavailable/" + "currentSSID:" + currentSsid);
            handler.removeMessages(2);
            handler.sendEmptyMessage(4);
            handler.sendEmptyMessage(5);
            EventBus.getDefault().post(new DeviceRecord(2, DeviceType.DeviceUnknown));
            if (networkRequested) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkRequested = false;
            }
        }
    };

    // 0: ready, 1: no location permission, 2: location off, 3: wifi off
    public int checkScanReadiness() {
        if (!PermissionUtils.hasPermissions(context, AppConstants.locationPermissions)) {
            Logger.info(DeviceManager.TAG, "Error: gps permission not granted "
                + "for scan device");
            return 1;
        }

        if (!LocationUtils.isLocationEnabled(context)) {
            Logger.info(DeviceManager.TAG, "Error: gps not open for scan device");
            return 2;
        }

        if (!isWifiEnabled()) {
            return 3;
        }

        return 0;
    }

    /**
     * Returns true at once if the phone is already on ssid. On Android 10+ it also posts message 3
     * in that case, because no request is made and the callback will not fire. Otherwise, on
     * Android 10+, true only means the request was registered. Before Android 10 it adds a new
     * config and enables it with disableOthers set, falling back to reconnectExistingWifi when
     * addNetwork returns -1.
     */
    public boolean connectWifi(String ssid, String pwd, int security) {
        String currentWifiInfo = WifiUtils.getCurrentSsid(context);
        Logger.log("devtag", "WifiController.java->connectWifi->currentWifiInfo:"
                +currentWifiInfo + ", ssid:" + ssid);
        if (currentWifiInfo.equals(ssid)) {
            if (VersionUtils.isAndroid10OrAbove()) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = currentWifiInfo;
                handler.sendMessage(message);
            }
            return true;
        }

        if (VersionUtils.isAndroid10OrAbove()) {
            connectWifiApi29(ssid, pwd);
            return true;
        }

        Logger.info(DeviceManager.TAG, "start connect wifi, ssid=" + ssid);
        WifiConfiguration conf = createWifiConfiguration(ssid, pwd, security);
        int netID = wifiManager.addNetwork(conf);
        if (netID == -1) {
            Logger.error(DeviceManager.TAG, "connect wifi error! add network fail! try connect exist wifi!");
            return reconnectExistingWifi(ssid);
        }
        Logger.error(DeviceManager.TAG, "connect wifi success! add new network!");
        return wifiManager.enableNetwork(netID, true);
    }

    /**
     * On Android 10+ it unbinds the process, releases the request and sets the status to
     * DISCONNECTED. Earlier versions disable the current network and disconnect but keep its saved
     * config, and do nothing when no connection info is returned.
     */
    public void disconnectWifi() {
        if (VersionUtils.isAndroid10OrAbove()) {
            Logger.debug("devtag", "WifiController.java/disconnectWiFi/api 29 bindProcessToNetwork null");
            connectivityManager.bindProcessToNetwork(null);
            if (networkRequested) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkRequested = false;
            }
            DeviceManager.getInstance().updateDeviceStatus(DeviceStatus.DISCONNECTED,
                    "WifiController.disconnectWiFi");
        } else {
            WifiInfo wifiInfo = getConnectionInfo();
            if (wifiInfo == null) {
                return;
            }

            wifiManager.disableNetwork(wifiInfo.getNetworkId());
            wifiManager.disconnect();
        }


    }

    public WifiInfo getConnectionInfo() {
        return  wifiManager.getConnectionInfo();
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public void enableWifi() {
        if (wifiManager.isWifiEnabled()) return;

        wifiManager.setWifiEnabled(true);
    }

    /**
     * Unlike disconnectWifi, the path before Android 10 deletes the saved config of the current
     * network. On Android 10+ it only unbinds and releases the request, without a status update.
     */
    public void removeWifiConnection() {
        WifiInfo connectionInfo = getConnectionInfo();
        if (connectionInfo == null) {
            return;
        }
        Logger.info(DeviceManager.TAG, "remove wifi connection, ssid=" + connectionInfo.getSSID());
        if (VersionUtils.isAndroid10OrAbove()) {
            Logger.debug("devtag", "WifiController.java/removeWiFiConnection/api 29 bindProcessToNetwork null");
            connectivityManager.bindProcessToNetwork(null);
            if (networkRequested) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkRequested = false;
            }
        } else {
            Logger.debug("devtag", "DeviceManager.java/removeDevice/2--removeWiFiConnection");
            removeNetworkBySsid(connectionInfo.getSSID());
        }
    }

    public void startWifiScan() {
        boolean isStartSucceeded;
        try {
            isStartSucceeded = wifiManager.startScan();
            Logger.debug(DeviceManager.TAG, "start wifi scan, ret=" + isStartSucceeded);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    public void removeNetworkBySsid(String ssid) {
        if (VersionUtils.isAndroid10OrAbove()) {
            return;
        }
        // An unknown or empty SSID falls back to the SSID that DeviceManager reports as connected.
        if ("<unknown ssid>".equals(ssid) || TextUtils.isEmpty(ssid)) {
            ssid = DeviceManager.getInstance().getConnectedSsid();
        }
        wifiManager.getConnectionInfo();

        final List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
        if (wifiConfigurations == null) {
            return;
        }
        for (final WifiConfiguration wifiConfiguration : wifiConfigurations) {
            if (wifiConfiguration.SSID != null) {
                if (wifiConfiguration.SSID.equals(ssid)) {
                    // Stops after the first match, so any duplicate saved entries after it remain.
                    removeWifiConfig(ssid, wifiConfiguration.networkId);
                    break;
                }
            }
        }

    }
}
