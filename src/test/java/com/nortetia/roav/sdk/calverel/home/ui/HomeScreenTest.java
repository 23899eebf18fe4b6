package com.nortetia.roav.sdk.calverel.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.base.ui.CommonWebActivity;
import com.nortetia.roav.sdk.calverel.base.ui.LiveChatWebActivity;
import com.nortetia.roav.sdk.calverel.firmware.ui.FWUpdateActivity;
import com.nortetia.roav.sdk.calverel.setting.ui.FeedbackActivity;
import com.nortetia.roav.sdk.calverel.setting.ui.SettingActivity;
import com.nortetia.roav.sdk.calverel.video.ui.VideoListActivity;
import com.nortetia.roav.sdk.calverel.wifi.ui.DeviceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

import app.camera.storage.CameraStorage;
import app.device.DeviceManager;
import app.keyvalue.KeyValueFacade;
import dashcam.DashcamStandIn;

/** Home: the connected camera, its tiles, connecting and disconnecting, and the dialogs it shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    Rig rig;

    @Before
    public void setUp() throws Exception {
        rig = new Rig(DashcamStandIn.Chip.JXW);
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
        rig.stop();
    }

    static String text(CamHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    static CamHomeActivity home() {
        return Robolectric.buildActivity(CamHomeActivity.class).setup().get();
    }

    @Test
    public void aConnectedCameraIsShownAndItsTilesOpenTheirScreens() throws Exception {
        rig.connect();
        CamHomeActivity home = home();
        assertEquals(home.getString(R.string.calverel_c1), text(home, R.id.tv_device_type));
        assertEquals(R.drawable.calverel_c1, shadowOf(((ImageView) home.findViewById(R.id.img_calverel)).getDrawable()).getCreatedFromResId());
        Rig.started(home);

        Rig.click(home, R.id.v_calverel_containt);
        Intent clips = Rig.started(home);
        assertEquals(VideoListActivity.class.getName(), clips.getComponent().getClassName());
        assertFalse(clips.getBooleanExtra("local_mode", true));
        Rig.click(home, R.id.v_item_local);
        Intent phone = Rig.started(home);
        assertEquals(VideoListActivity.class.getName(), phone.getComponent().getClassName());
        assertTrue(phone.getBooleanExtra("local_mode", false));
        Rig.click(home, R.id.btn_setting);
        assertEquals(SettingActivity.class.getName(), Rig.next(home));
        Rig.click(home, R.id.v_item_update);
        assertEquals(FWUpdateActivity.class.getName(), Rig.next(home));
        Rig.click(home, R.id.v_item_guide);
        Intent guide = Rig.started(home);
        assertEquals(CommonWebActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("https://cloud.example/static/html/instructions/device_type.html?language=en", guide.getStringExtra("url"));
        Rig.click(home, R.id.v_item_feedback);
        assertEquals(LiveChatWebActivity.class.getName(), Rig.next(home));
        Locale.setDefault(Locale.GERMANY);
        Rig.click(home, R.id.v_item_feedback);
        assertEquals(FeedbackActivity.class.getName(), Rig.next(home));
    }

    @Test
    public void withoutACameraSettingsAreRefusedAndAddDeviceOpensTheDeviceList() throws Exception {
        KeyValueFacade.remove("cam_hw_ver");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CameraStorage.saveLocationDenied(2);
        CamHomeActivity home = home();
        assertTrue(text(home, R.id.tv_device_type).endsWith(home.getString(R.string.disconnected)));
        Rig.started(home);
        Rig.click(home, R.id.btn_setting);
        assertNull(Rig.next(home));
        Rig.click(home, R.id.btn_add_device);
        assertEquals(DeviceListActivity.class.getName(), Rig.next(home));
    }

    @Test
    public void disconnectingAsksFirst() throws Exception {
        rig.connect();
        CamHomeActivity home = home();
        Rig.click(home, R.id.btn_connection);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.home_tip_disconnect_title), ask.getTitleView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Rig.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return !DeviceManager.getInstance().isConnected();
        });
        assertTrue(text(home, R.id.tv_device_type).endsWith(home.getString(R.string.disconnected)));
    }

    @Test
    public void theCamerasOwnDisconnectIsShown() throws Exception {
        rig.connect();
        CamHomeActivity home = home();
        assertEquals(home.getString(R.string.calverel_c1), text(home, R.id.tv_device_type));
        rig.cam.disconnectByCamera();
        Rig.await(() -> text(home, R.id.tv_device_type).endsWith(home.getString(R.string.disconnected)));
    }
}
