package com.nortetia.roav.vpnservice;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.ui.BaseApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the two networks the camera link lives between: the Wi-Fi network the camera is on
 * (init) and, once started, the mobile data network kept up beside it (start). Sockets to the
 * camera host (setTargetHost) must be bound to the Wi-Fi network when the process routes
 * elsewhere. Requesting the mobile network needs the write-settings grant on Android 6.0, so
 * start may throw.
 */
public class NetworkMonitor {
    private static final String TAG = "NetworkMonitor";
    private static volatile NetworkMonitor instance;

    private Context context;
    private ConnectivityManager connectivityManager;
    private volatile Network wifiNetwork;
    private volatile Network mobileNetwork;
    private volatile String targetHost;
    private boolean wifiWatched;
    private boolean mobileRequested;

    private final ConnectivityManager.NetworkCallback wifiCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            wifiNetwork = network;
        }

        @Override
        public void onLost(Network network) {
            if (network.equals(wifiNetwork)) {
                wifiNetwork = null;
            }
        }
    };

    private final ConnectivityManager.NetworkCallback mobileCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            boolean changed = mobileNetwork == null;
            mobileNetwork = network;
            if (changed) {
                EventBus.getDefault().post(new MobileAvailableChangeVo(true));
            }
        }

        @Override
        public void onLost(Network network) {
            if (network.equals(mobileNetwork)) {
                mobileNetwork = null;
                EventBus.getDefault().post(new MobileAvailableChangeVo(false));
            }
        }
    };

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    public void init() {
        init(BaseApplication.getContext());
    }

    /**
     * Starts watching Wi-Fi networks, those without internet (a camera's) included.
     */
    public synchronized void init(Context ctx) {
        if (context == null) {
            context = ctx.getApplicationContext();
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (wifiWatched || connectivityManager == null) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        connectivityManager.registerNetworkCallback(request, wifiCallback);
        wifiWatched = true;
    }

    /**
     * Keeps the mobile data network up while the phone is on the camera's Wi-Fi.
     */
    public synchronized void start() {
        init();
        if (mobileRequested || connectivityManager == null) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        connectivityManager.requestNetwork(request, mobileCallback);
        mobileRequested = true;
        Logger.info(TAG, "mobile network requested");
    }

    public synchronized void release() {
        if (connectivityManager == null) {
            return;
        }
        if (mobileRequested) {
            connectivityManager.unregisterNetworkCallback(mobileCallback);
            mobileRequested = false;
            mobileNetwork = null;
        }
        if (wifiWatched) {
            connectivityManager.unregisterNetworkCallback(wifiCallback);
            wifiWatched = false;
            wifiNetwork = null;
        }
    }

    public void setTargetHost(String host) {
        targetHost = host;
    }

    String getTargetHost() {
        return targetHost;
    }

    Network getWifiNetwork() {
        return wifiNetwork;
    }

    /**
     * The Wi-Fi network is known but the process routes over another one, so camera sockets must
     * be bound to it.
     */
    public boolean isBindRequired() {
        Network wifi = wifiNetwork;
        ConnectivityManager cm = connectivityManager;
        if (wifi == null || cm == null) {
            return false;
        }
        Network bound = cm.getBoundNetworkForProcess();
        if (bound != null) {
            return !bound.equals(wifi);
        }
        return !wifi.equals(cm.getActiveNetwork());
    }

    public boolean shouldBindSocket() {
        return isBindRequired();
    }

    /**
     * The mobile data network (the upstream beside the camera's Wi-Fi) is up.
     */
    public boolean isConnected() {
        return mobileNetwork != null;
    }

    public boolean isMobileNetAvailable() {
        return mobileNetwork != null;
    }

    /**
     * Traffic that cannot bind itself (the player) needs the local relay to reach the camera
     * while the phone routes over mobile data.
     */
    public boolean isVpnRequired() {
        return isBindRequired() && isMobileNetAvailable();
    }

    public boolean canWriteSettings() {
        Context ctx = context != null ? context : BaseApplication.getContext();
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(ctx);
    }

    public boolean isWriteSettingsGranted() {
        return canWriteSettings();
    }

    public void requestWriteSettings() {
        Context ctx = context != null ? context : BaseApplication.getContext();
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + ctx.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
