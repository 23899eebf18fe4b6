/*
 * Drives DeviceManager as the app does against a DashcamStandIn camera of one of three chips:
 * scanning, joining, heartbeats, disconnects from either side, foreground reconnects, the JXW mode
 * switch, retry limits and firmware-upload endings. Every EventBus event lands in events through
 * the catch-all subscriber, and posted, first and lastRecord read it back. The link singletons and
 * DeviceManager's fields are reset before and after each test so no state carries over. A connect
 * needs start first, and tests that connect again call loseWifi after each disconnect so the next
 * join starts from no camera network.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.firmware.vo.UploadFWVo;
import com.nortetia.roav.sdk.calverel.jxw.device.DeviceStatus;
import com.nortetia.roav.sdk.calverel.jxw.device.DeviceType;
import com.nortetia.roav.sdk.calverel.jxw.mode.DvrMode;
import com.nortetia.roav.sdk.calverel.jxw.mode.vo.ModeChangedVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.calverel.autoconnect.AutoConnectCallbacks;
import app.calverel.cam.CamServiceRouter;
import app.camera.storage.BackgroundLooper;
import app.camera.storage.CameraStorage;
import app.device2.DeviceRecord;
import app.device2.DeviceScanVo;
import app.platform.PlatformSwitcher;
import app.socket.SocketManager;
import dashcam.DashcamStandIn;
import dashcam.DashcamStandIn.Chip;
import dvr.mode.DvrModeController;
import upgrade.state.AppUpgradeState;

/**
 * The camera link jobs through DeviceManager as the app starts it, against the dashcam stand-in.
 * The test plays the phone's Wi-Fi with Robolectric's shadows: scan results, the joined SSID and
 * the network the app requests. Delays of the code (heartbeats, retries) run on the looper clock.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLinkTest {

    /**
     * Parallel arrays: the chip at index i should come up as the device type at the same index and
     * as platform state type i.
     */
    private static final Chip[] CHIPS = {Chip.JXW, Chip.ANBA, Chip.MSTAR};
    private static final DeviceType[] TYPES = {DeviceType.DeviceC1, DeviceType.DeviceC2Pro, DeviceType.DeviceA0};

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final DeviceManager manager = DeviceManager.getInstance();
    /**
     * One network object is handed to every callback, so the loss in loseWifi reports the same
     * network that the join made available.
     */
    private final Network network = ShadowNetwork.newInstance(100);
    /**
     * on may run on whichever thread posts while the test reads the list; a copy-on-write list
     * allows both without a ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private DashcamStandIn cam;

    /**
     * Subscribing to Object catches every posted event, since EventBus by default also delivers an
     * event to handlers of its supertypes.
     */
    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    /** The link's singletons start over (they outlive a test's application). */
    private void resetLink() {
        for (Class<?> c : Arrays.asList(SocketManager.class, PlatformSwitcher.class, CamServiceRouter.class,
                DvrModeController.class, AppUpgradeState.class)) {
            // Clearing each class's instance field keeps the old objects' state from reaching the
            // next test.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // a status posted after a test's last looper run would hold back every later one
        manager.deviceStatus = new MutableLiveData<>(DeviceStatus.DISCONNECTED);
    }

    @Before
    public void setUp() throws Exception {
        resetLink();
        // The controller was just cleared, so its new instance needs init before the link uses it.
        DvrModeController.getInstance().init();
        // bound to this application as AppInitializer binds it, unless an earlier test's holds it
        if (ReflectionHelpers.getField(manager, "context") != app) {
            // Clearing context, connected and syncing makes init run as on an unused manager.
            ReflectionHelpers.setField(manager, "context", null);
            ReflectionHelpers.setField(manager, "connected", false);
            ReflectionHelpers.setField(manager, "syncing", false);
            manager.init(app);
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifi.setWifiEnabled(true);
        // the app is in the foreground (AutoConnectCallbacks sets this when a screen starts)
        AppUpgradeState.getInstance().setForeground(true);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // Returns the platform to state type -1, the value assertDisconnected checks for.
        PlatformSwitcher.getInstance().dispatchAction(-1);
        if (cam != null) {
            cam.stop();
        }
        System.clearProperty("roav.hosts");
        // The foreground test sets these static flags; clearing them keeps them from carrying into
        // the next test.
        AutoConnectCallbacks.hasEntered = AutoConnectCallbacks.isPrevConnected = AutoConnectCallbacks.isHomeShown = false;
        resetLink();
    }

    /** Polls until done; each round lets the looper clock run on by step ms. */
    private static void await(long step, BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds, so step 100 gives up to 40 s of looper time, and step 0 only runs
        // tasks already due. The 10 ms real sleep lets the camera and background threads answer
        // between rounds.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Thread.sleep(10);
        }
        // A last idle runs whatever the final round posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private boolean posted(int status) {
        // connect waits for status 1, and the disconnect paths wait for status 0.
        return events.stream().anyMatch(e -> e instanceof DeviceRecord && ((DeviceRecord) e).status == status);
    }

    private <T> T first(Class<T> type) {
        // The earliest event of that class, or null when none was posted.
        return type.cast(events.stream().filter(type::isInstance).findFirst().orElse(null));
    }

    private DeviceRecord lastRecord() {
        // Keeps the last DeviceRecord in posting order; null if there is none.
        DeviceRecord last = null;
        for (Object e : events) {
            last = e instanceof DeviceRecord ? (DeviceRecord) e : last;
        }
        return last;
    }

    /** The phone joins the camera's Wi-Fi the app asked for. */
    private void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Walks a copy, so a callback that registers or unregisters during onAvailable cannot
        // change the list being walked.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            callback.onAvailable(network);
        }
    }

    /** The camera's Wi-Fi is gone from the phone. */
    private void loseWifi() {
        NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // A blank connection info means the phone no longer reports the camera's SSID.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, off);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            callback.onLost(network);
        }
        // The broadcast reaches code that listens for network state changes instead of network
        // callbacks.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, off));
    }

    private void start(Chip chip) throws Exception {
        cam = DashcamStandIn.start(chip);
        // Points the app's hosts at this camera; tearDown clears the property.
        System.setProperty("roav.hosts", cam.hosts());
    }

    /** The app joins the camera until the connected record is posted. */
    private void connect() throws Exception {
        events.clear();
        // connectDevice adds a network request. Waiting for the callback count to pass this number
        // makes sure joinWifi's onAvailable reaches that request.
        int requests = shadowOf(cm).getNetworkCallbacks().size();
        manager.connectDevice(cam.ssid(), cam.password(), 2);
        await(0, () -> shadowOf(cm).getNetworkCallbacks().size() > requests);
        joinWifi(cam.ssid());
        await(10, () -> posted(1));
    }

    /**
     * The camera says something on its socket (JxwCamera.pushStatus, AnbaCamera.pushEvent,
     * disconnectByCamera), again until the app has heard it: the camera may not have taken the
     * app's socket from its queue yet.
     */
    private void push(BooleanSupplier heard, String method, Object... args) throws Exception {
        // Up to 20 pushes, each followed by up to 20 rounds of 50 ms. The app gets about a second
        // of looper time to hear every push.
        for (int i = 0; i < 20 && !heard.getAsBoolean(); i++) {
            // Calls each public method of the camera with that name, found by reflection, with
            // args.
            for (Method m : cam.getClass().getMethods()) {
                if (m.getName().equals(method)) {
                    m.setAccessible(true);
                    m.invoke(cam, args);
                }
            }
            for (int j = 0; j < 20 && !heard.getAsBoolean(); j++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        }
        assertTrue(heard.getAsBoolean());
    }

    /** Lets the looper clock run on by ms and the device manager's thread catch up. */
    private static void tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // The background looper is idled between two main-looper runs, so work it posts back to
        // the main thread runs too.
        shadowOf(BackgroundLooper.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertDisconnected() throws InterruptedException {
        await(100, () -> manager.deviceStatus.getValue() == DeviceStatus.DISCONNECTED && !manager.isConnected());
        assertEquals(-1, PlatformSwitcher.getInstance().getStateType());
    }

    /** A command sent to the camera directly: its clock is put years back. */
    private void skewClock(Chip chip) throws Exception {
        // Takes the first http address that follows an '=' in the hosts string, up to the next
        // comma.
        String host = cam.hosts().replaceAll(".*?=(http://[^,]*).*", "$1");
        // Each chip's own command form for setting the camera's clock years back.
        String path = chip == Chip.JXW ? "/?custom=1&cmd=3005&str=2001-01-01"
                : chip == Chip.ANBA ? "/car_control?msg_id=8&param1=time&param2=auto,2001-01-01%2000:00:00"
                : "/cgi-bin/Config.cgi?action=set&property=TimeSettings&value=2001$01$01$00$00$00$";
        HttpURLConnection http = (HttpURLConnection) new URL(host + path).openConnection();
        assertEquals(200, http.getResponseCode());
        http.disconnect();
        // More than a day (86400000 ms) off, so the later check within 5 s shows that the app
        // reset the clock after connecting.
        assertTrue(Math.abs(cam.clock() - System.currentTimeMillis()) > 86400000L);
    }

    @Test
    public void scanListsCamerasAndEachChipConnects() throws Exception {
        ScanResult home = new ScanResult();
        home.SSID = "HomeNet";
        List<ScanResult> results = new ArrayList<>(Arrays.asList(home));
        for (String ssid : new String[]{"RoavC1_3F2A0C", "RoavC2Pro_3F2A0C"}) {
            ScanResult camera = new ScanResult();
            camera.SSID = ssid;
            results.add(camera);
        }
        // One home network and two camera networks. The scan should keep only the two camera
        // networks, in their order.
        shadowOf(wifi).setScanResults(results);
        // with location off no scan starts, and the caller is told so (2)
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        assertEquals(2, manager.scanDevices());
        shadowOf(location).setLocationEnabled(true);
        // 0 means the scan started.
        assertEquals(0, manager.scanDevices());
        await(100, () -> first(DeviceScanVo.class) != null);
        DeviceScanVo scan = first(DeviceScanVo.class);
        assertEquals(2, scan.scanResults.size());
        assertEquals("RoavC1_3F2A0C", scan.scanResults.get(0).SSID);

        for (int i = 0; i < CHIPS.length; i++) {
            Chip chip = CHIPS[i];
            start(chip);
            skewClock(chip);
            connect();
            // The platform state type is the chip's index in CHIPS.
            assertEquals(i, PlatformSwitcher.getInstance().getStateType());
            assertEquals(TYPES[i], lastRecord().deviceType);
            assertEquals(cam.serial(), CameraStorage.getCameraSn());
            assertEquals(cam.hardware(), CameraStorage.getCameraHwVersion());
            // The stored version need only be the end of the camera's firmware string.
            assertTrue(cam.firmware().endsWith(CameraStorage.getCameraVersion()));
            // the Anba camera has its clock set when it says its recording stopped
            if (chip == Chip.ANBA) {
                // The Anba clock is checked through the push itself, which repeats until the clock
                // is close.
                push(() -> Math.abs(cam.clock() - System.currentTimeMillis()) < 5000, "pushEvent", "video_stopped", "");
            }
            await(10, () -> Math.abs(cam.clock() - System.currentTimeMillis()) < 5000);
            // Ends each round fully before the next chip starts: disconnect, Wi-Fi gone,
            // disconnected record seen and camera stopped.
            manager.forceDisconnectDevice("test");
            loseWifi();
            await(10, () -> posted(0));
            cam.stop();
        }
    }

    @Test
    public void heartbeatKeepsTheLinkUntilTheCameraStopsAnswering() throws Exception {
        for (Chip chip : CHIPS) {
            start(chip);
            connect();
            int beats = cam.heartbeats();
            // A 500 ms step moves the looper clock far enough for two more heartbeats that the
            // camera answers.
            await(500, () -> cam.heartbeats() >= beats + 2);
            assertTrue(manager.isConnected());
            assertFalse(posted(0));
            // With the Wi-Fi still up, the camera's silence alone must end the link.
            cam.stop();
            assertDisconnected();
            loseWifi();
        }
    }

    @Test
    public void userAndCameraDisconnect() throws Exception {
        for (Chip chip : CHIPS) {
            start(chip);
            connect();
            manager.disconnectDevice("user");
            assertDisconnected();
            loseWifi();
            cam.stop();
        }
        // JXW status 3 and the Anba disconnect event on the camera's socket
        for (Chip chip : new Chip[]{Chip.JXW, Chip.ANBA}) {
            start(chip);
            connect();
            push(() -> !manager.isConnected(), "disconnectByCamera");
            assertDisconnected();
            loseWifi();
            cam.stop();
        }
    }

    @Test
    public void foregroundReconnectsAKnownCameraAndBackgroundDisconnects() throws Exception {
        // A screen that has started and resumed; pausing and stopping it sends the app to the
        // background.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        start(Chip.JXW);
        connect();
        // what the home screen does once connected
        CameraStorage.saveConnectedSsid(cam.ssid());
        AutoConnectCallbacks.hasEntered = AutoConnectCallbacks.isHomeShown = true;
        screen.pause().stop();
        // Going to the background while connected records that a camera was linked, which the
        // restart then acts on.
        assertTrue(AutoConnectCallbacks.isPrevConnected);
        assertDisconnected();
        loseWifi();
        events.clear();
        int requests = shadowOf(cm).getNetworkCallbacks().size();
        // The screen coming back to the foreground must request the saved camera's network again.
        screen.restart();
        await(0, () -> shadowOf(cm).getNetworkCallbacks().size() > requests);
        joinWifi(cam.ssid());
        await(10, () -> posted(1));
        // The joined SSID is stored as the known Wi-Fi SSID.
        assertEquals(cam.ssid(), CameraStorage.getWifiSsid());
    }

    @Test
    public void modeSwitchMovesTheJxwCameraBetweenMovieAndPlayback() throws Exception {
        start(Chip.JXW);
        connect();
        DvrModeController.getInstance().setNextMode(DvrMode.PlayBack);
        await(100, () -> first(ModeChangedVo.class) != null);
        // The mode event reports PlayBack, and the camera has left recording for playback.
        assertEquals(DvrMode.PlayBack, first(ModeChangedVo.class).curmode);
        assertTrue(cam.playback());
        assertFalse(cam.recording());
        DvrModeController.getInstance().setNextMode(DvrMode.Movie);
        // Switching back ends playback, and the controller's current mode follows.
        await(100, () -> !cam.playback() && DvrModeController.getInstance().getCurrMode() == DvrMode.Movie);
    }

    @Test
    public void scanAndConnectGiveUpAfterTheirRetries() throws Exception {
        // no known camera and none around: the scan is read three times, 5 s apart
        CameraStorage.saveWifiSsid("");
        // 0 means auto-connect started.
        assertEquals(0, manager.autoConnect());
        for (int i = 0; i < 2; i++) {
            // Nothing is posted yet at 5 s or at 10 s.
            tick(5000);
            assertTrue(events.isEmpty());
        }
        // The third read, at 15 s, ends the search with status 3 and a scan result holding no
        // networks.
        tick(5000);
        assertEquals(3, lastRecord().status);
        assertEquals(null, first(DeviceScanVo.class).scanResults);
        // a camera network the phone never grants: on Android 10+ the first timeout is final
        events.clear();
        int requests = shadowOf(cm).getNetworkCallbacks().size();
        // The phone never joins this network, so the request can only time out.
        manager.connectDevice("RoavC1_3F2A0C", "goroavcam", 2);
        tick(0);
        assertEquals(requests + 1, shadowOf(cm).getNetworkCallbacks().size());
        // Nothing by 8.9 s and status 4 by 9.1 s puts the timeout between the two. The request is
        // then withdrawn, bringing the callback count back.
        tick(8900);
        assertTrue(events.isEmpty());
        tick(200);
        assertEquals(4, lastRecord().status);
        assertEquals(requests, shadowOf(cm).getNetworkCallbacks().size());
        // Thirty seconds on, that one record is still the only event, so no second attempt was
        // made.
        tick(30000);
        assertEquals(1, events.size());
    }

    @Test
    public void cameraSocketRepliesEndAFirmwareUpload() throws Exception {
        AppUpgradeState upgrade = AppUpgradeState.getInstance();
        start(Chip.JXW);
        connect();
        // Status 9 must put the upgrade state into forbidding commands before the end statuses are
        // tried.
        push(upgrade::isCommandsForbidden, "pushStatus", 9);
        // 8 installed, -24 no charger, anything else failed
        List<UploadFWVo> ends = new ArrayList<>();
        for (int status : new int[]{8, -24, -1}) {
            // Marked as uploading before each push so the status is taken as the upload's end.
            // Clearing events afterwards lets first find the next result.
            upgrade.setRomUploading(true);
            push(() -> first(UploadFWVo.class) != null, "pushStatus", status);
            ends.add(first(UploadFWVo.class));
            events.clear();
        }
        manager.disconnectDevice("test");
        assertDisconnected();
        loseWifi();
        cam.stop();
        start(Chip.ANBA);
        connect();
        // fw_check_result ends the upload with success; power_disconnect fails it with the charger
        // tip.
        for (String type : new String[]{"fw_check_result", "power_disconnect"}) {
            upgrade.setRomUploading(true);
            push(() -> first(UploadFWVo.class) != null, "pushEvent", type, "ok");
            ends.add(first(UploadFWVo.class));
            events.clear();
        }
        // ends holds the JXW results for 8, -24 and -1, then the Anba results for the two event
        // types.
        assertTrue(ends.get(0).success && ends.get(3).success);
        assertFalse(ends.get(1).success || ends.get(2).success || ends.get(4).success);
        assertEquals(R.string.update_connect_charger_tip, ends.get(1).errorRes);
        // A plain failure carries errorRes 0.
        assertEquals(0, ends.get(2).errorRes);
        assertEquals(R.string.update_connect_charger_tip, ends.get(4).errorRes);
    }
}
