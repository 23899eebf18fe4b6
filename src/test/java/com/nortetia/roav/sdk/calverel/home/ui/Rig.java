package com.nortetia.roav.sdk.calverel.home.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.sdk.calverel.jxw.device.DeviceStatus;
import com.nortetia.roav.vpnservice.NetworkMonitor;

import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.device.DeviceManager;
import app.platform.PlatformSwitcher;
import app.socket.SocketManager;
import butterknife.internal.DebouncingOnClickListener;
import cloud.CloudServer;
import dashcam.DashcamStandIn;

/** The screens' tests share this: a camera stand-in and the cloud stand-in, the phone's Wi-Fi, and the camera link. */
public final class Rig {
    public final DashcamStandIn cam;
    public final CloudServer cloud;

    public Rig(DashcamStandIn.Chip chip) throws Exception {
        cam = DashcamStandIn.start(chip);
        cloud = CloudServer.start(0);
        System.setProperty(RoavCamConfig.HOSTS_PROPERTY, cam.hosts() + ",https://cloud.example=" + cloud.url());
        // The link's singletons outlive a test's application: bind them to this one.
        unlink();
        DeviceManager manager = DeviceManager.getInstance();
        ReflectionHelpers.setField(manager, "context", null);
        ReflectionHelpers.setField(manager, "connected", false);
        ReflectionHelpers.setField(manager, "syncing", false);
        // a status an earlier test posted and never delivered would hold back every later post
        manager.deviceStatus = new MutableLiveData<>(DeviceStatus.DISCONNECTED);
        manager.init(RuntimeEnvironment.getApplication());
        forgetNetworks();
    }

    /** The network monitor outlives a test's application too: it forgets the networks an earlier test's phone had. */
    public static void forgetNetworks() {
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        ReflectionHelpers.setField(monitor, "context", null);
        ReflectionHelpers.setField(monitor, "wifiWatched", false);
        ReflectionHelpers.setField(monitor, "mobileRequested", false);
        ReflectionHelpers.setField(monitor, "mobileNetwork", null);
        ReflectionHelpers.setField(monitor, "wifiNetwork", null);
    }

    /**
     * Taps the view and runs what it posted. ButterKnife drops a tap that follows another before the
     * main looper ran: a test's taps start afresh.
     */
    public static void click(Activity activity, int id) {
        tap(activity, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text the activity's view shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view; what it posted waits. */
    public static void tap(Activity activity, int id) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(id).performClick();
    }

    /** The phone joins the Wi-Fi network of that name (null: none). */
    public static void joinWifi(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID("\"" + ssid + "\"");
        }
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NetworkInfo.State state = ssid == null ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED;
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(ssid == null ? NetworkInfo.DetailedState.DISCONNECTED
                        : NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /** The phone drops its Wi-Fi network, as when the camera restarts its Wi-Fi. */
    public static void dropWifi() {
        joinWifi(null);
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, lost));
    }

    /** Once the app has asked the system to join a network, the system joins it. */
    public static void grantJoin(String ssid) throws InterruptedException {
        await(() -> DeviceManager.getInstance().deviceStatus.getValue() == DeviceStatus.LOADING);
        joinWifi(ssid);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(7));
        }
    }

    /** Joins the camera's Wi-Fi and waits until the app's link to the camera is up. */
    public void connect() throws InterruptedException {
        joinWifi(cam.ssid());
        DeviceManager.getInstance().connectDevice(cam.ssid(), cam.password(), 2);
        await(() -> DeviceManager.getInstance().isConnected());
    }

    static void unlink() {
        PlatformSwitcher.getInstance().dispatchAction(-1);
        SocketManager.getInstance().setListener(null);
        SocketManager.getInstance().close();
    }

    public void stop() throws Exception {
        unlink();
        // Screens left open by the test would still answer the next test's events.
        Map<?, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        DeviceManager.getInstance().release();
        System.clearProperty(RoavCamConfig.HOSTS_PROPERTY);
        cam.stop();
        cloud.stop();
    }

    /** Waits for the condition while the app's clocks run (five times as fast as real time). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen of this app the activity started (system requests skipped), or null. */
    public static Intent started(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The class name of the next screen of this app the activity started, or null. */
    public static String next(Activity activity) {
        Intent intent = started(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
