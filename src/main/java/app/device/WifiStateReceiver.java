/*
 * Turns Wi‑Fi broadcasts into Handler messages. A transition of Wi‑Fi to on can trigger a one-shot
 * scan message 0, and each network CONNECTED or DISCONNECTED state becomes message 3 or 4 carrying
 * the SSID. wifiEnabled and autoScanEnabled persist between broadcasts, so
 * setAutoScanEnabled(true) must be called before Wi‑Fi is switched on for the scan message to be
 * sent.
 */
package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.camera.storage.WifiUtils;

import com.dortevex.base.infra.log.Logger;

class WifiStateReceiver extends BroadcastReceiver {
    /**
     * Last seen enabled state, so only the transition to enabled is acted on and repeated enabled
     * broadcasts are ignored.
     */
    private boolean wifiEnabled;
    private boolean autoScanEnabled;

    private Handler handler;

    public WifiStateReceiver(Handler handler) {
        this.handler = handler;
    }

    /**
     * Filter for the two actions handled below; register this receiver with it.
     */
    static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        return filter;
    }

    void setAutoScanEnabled(boolean enabled) {
        autoScanEnabled = enabled;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Logger.info(DeviceManager.TAG, "receive wifi state changed, wifiState=" + wifiState + ", enableAutoScan=" + autoScanEnabled);
            // Value 3 is treated as enabled. autoScanEnabled is cleared after the first transition
            // whether or not it was set, so a scan is requested at most once per
            // setAutoScanEnabled(true).
            if (wifiState == 3) {
                if (wifiEnabled) {
                    return;
                }
                wifiEnabled = true;
                if (autoScanEnabled) {
                    handler.sendEmptyMessage(0);
                }
                autoScanEnabled = false;
            } else {
                wifiEnabled = false;
            }
        } else {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo info = null;
                try {
                    // A malformed extra is logged and then treated like a missing one, which ends
                    // processing below.
                    info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
                    return;
                }
                NetworkInfo.State state = info.getState();String wifiInfo = info.getExtraInfo();
                // Queries the current SSID when the broadcast carries no extra info.
                if (TextUtils.isEmpty(wifiInfo)) {
                    wifiInfo = WifiUtils.getCurrentSsid(context);
                }
                com.dortevex.base.infra.log.Logger
                    .info(DeviceManager.TAG, "receive network state changed, state=" + state + "\uFF0C wifiName = " + wifiInfo);

                com.dortevex.base.infra.log.Logger
                    .info("devtag", "receive network state changed, state=" + state + "\uFF0C wifiName = " + wifiInfo);

                // Only CONNECTED and DISCONNECTED are forwarded, and pending 3 and 4 messages are
                // dropped first so the handler acts only on the newest state.
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.DISCONNECTED) {
                    // 3: wifi connected, 4: wifi disconnected
                    handler.removeMessages(3);
                    handler.removeMessages(4);
                    Message msg = new Message();
                    msg.obj = wifiInfo;

                    msg.what = state == NetworkInfo.State.CONNECTED ? 3
                        : 4;
                    handler.sendMessage(msg);
                }
            } else {
                if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                    // Logs only when the supplicant error extra is 1; the extra defaults to -1
                    // when absent.
                    if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) == 1) {
                        com.dortevex.base.infra.log.Logger.warn("devtag", "receive wifi error authenticating");
                    }
                }
            }
        }

    }
}
