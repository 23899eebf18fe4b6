package com.nortetia.roav.vpnservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;

import com.dortevex.base.infra.log.Logger;

import java.io.IOException;

/**
 * The local VPN service, started with the action com.nortetia.roav.START_VPN once the user has
 * allowed it. In this plain form it carries no packet tunnel: while it runs, the app's camera
 * sockets are protected from VPNs and bound to the camera's Wi-Fi (SocketUtils), and traffic that
 * cannot bind itself (the player) goes through the loopback relay of VpnProxy.
 */
public class LocalVPNService extends VpnService {
    public static final String ACTION_START_VPN = "com.nortetia.roav.START_VPN";
    private static final String TAG = "LocalVPNService";
    private static final String CHANNEL_ID = "roav_vpn";
    private static final int NOTIFICATION_ID = 2;

    private static volatile LocalVPNService instance;
    private static volatile boolean running;

    public static LocalVPNService getInstance() {
        return instance;
    }

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START_VPN.equals(intent.getAction())) {
            startForeground(NOTIFICATION_ID, buildNotification());
            startRelay();
        }
        return START_NOT_STICKY;
    }

    /**
     * The camera link failed: the relay stays open on its port, since the player keeps the proxy
     * it was handed, and each new relayed connection takes the current Wi-Fi network
     * (CamSocketFactory); a closed relay is opened again.
     */
    public void reconnect() {
        if (!running) {
            return;
        }
        Logger.info(TAG, "reconnect");
        startRelay();
    }

    public void destroy() {
        Logger.info(TAG, "destroy");
        running = false;
        VpnProxy.stop();
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onRevoke() {
        destroy();
        super.onRevoke();
    }

    @Override
    public void onDestroy() {
        running = false;
        VpnProxy.stop();
        instance = null;
        super.onDestroy();
    }

    private void startRelay() {
        try {
            VpnProxy.start();
            running = true;
        } catch (IOException e) {
            running = false;
            Logger.error(TAG, "start relay failed: " + e.getMessage());
        }
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "VPN",
                        NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        int icon = getApplicationInfo().icon;
        return builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_sync)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .build();
    }
}
