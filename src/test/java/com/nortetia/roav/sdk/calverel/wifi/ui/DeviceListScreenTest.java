/*
 * Tests the path from the home screen's add-device button to the device list. With location access
 * already recorded, the scan results are narrowed to cameras, the chosen camera is joined, and the
 * home screen shows its type. With location access never answered, LocationAccessActivity requests
 * the permission first and then opens the list in scanning state. Each test gets a Rig built for a
 * JXW chip, has the GPS provider marked enabled, and stops the rig afterwards.
 */
package com.nortetia.roav.sdk.calverel.wifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;
import com.nortetia.roav.sdk.calverel.home.ui.Rig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import app.camera.storage.CameraStorage;
import app.device.DeviceManager;
import dashcam.DashcamStandIn;

/** The device list: scanning for cameras, picking one and joining it; location access first. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListScreenTest {
    Rig rig;
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        rig = new Rig(DashcamStandIn.Chip.JXW);
        Rig.joinWifi(null);
        // Marks the GPS provider enabled in the shadow LocationManager, so each test starts with
        // location services switched on.
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() throws Exception {
        rig.stop();
    }

    /**
     * Builds a bare ScanResult with only an SSID and a fixed BSSID, so every result in a test
     * shares that BSSID.
     */
    static ScanResult result(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:01";
        return result;
    }

    @Test
    public void theScanListsCamerasAndPickingOneJoinsItAndReturnsHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // Three networks are offered: "HomeNet", a second RoavC1-style name and the rig camera's
        // SSID. The list later holds 2 results, so "HomeNet" is left out.
        shadowOf(wifi).setScanResults(Arrays.asList(result("HomeNet"), result("RoavC1_000001"), result(rig.cam.ssid())));

        CamHomeActivity home = Robolectric.buildActivity(CamHomeActivity.class).setup().get();
        // A stored state of 2 is the value the other test reads back after the permission is
        // granted. With it, the add-device button opens DeviceListActivity directly.
        CameraStorage.saveLocationDenied(2);
        Rig.click(home, R.id.btn_add_device);
        Intent open = Rig.started(home);
        assertEquals(DeviceListActivity.class.getName(), open.getComponent().getClassName());

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, open).setup().get();
        // Advances the main looper by 5 s so that delayed scan steps run before the status is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Rig.await(() -> list.status == ConnectStatus.DeviceList);
        assertEquals(2, list.scanResults.size());
        // Page 1 is the second of the two results, the rig camera, whose SSID then fills
        // tv_device_name.
        list.viewpager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rig.cam.ssid(), Rig.text(list, R.id.tv_device_name));

        // The click starts joining at once, so the status is already Connecting. The activity
        // finishes with RESULT_OK only after Rig.grantJoin lets the join complete.
        Rig.click(list, R.id.v_btn_progress_container);
        assertEquals(ConnectStatus.Connecting, list.status);
        Rig.grantJoin(rig.cam.ssid());
        Rig.await(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(DeviceManager.getInstance().isConnected());
        // The result is handed to the home activity by hand because the activities were built
        // separately. The home activity then shows the calverel_c1 device type.
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(home.getString(R.string.calverel_c1), Rig.text(home, R.id.tv_device_type));
    }

    @Test
    public void withoutLocationAccessItIsAskedBeforeTheList() throws Exception {
        // State 0, unlike state 2 in the other test, makes the add-device button open
        // LocationAccessActivity instead of the list.
        CameraStorage.saveLocationDenied(0);
        CamHomeActivity home = Robolectric.buildActivity(CamHomeActivity.class).setup().get();
        Rig.click(home, R.id.btn_add_device);
        assertEquals(LocationAccessActivity.class.getName(), Rig.next(home));

        LocationAccessActivity access = Robolectric.buildActivity(LocationAccessActivity.class).setup().get();
        Rig.click(access, R.id.btn_allow_access);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(access).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted in the shadow application before the result callback runs, so
        // the activity sees it as held.
        access.onRequestPermissionsResult(273, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent list = shadowOf(access).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), list.getComponent().getClassName());
        // The list is asked to open in the Scanning status through the "connect_status" string
        // extra, and the stored access state becomes 2.
        assertEquals(ConnectStatus.Scanning.toString(), list.getStringExtra("connect_status"));
        assertEquals(2, CameraStorage.getLocationAccessState());
        assertTrue(access.isFinishing());
    }
}
