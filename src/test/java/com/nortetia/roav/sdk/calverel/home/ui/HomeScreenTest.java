/*
 * Exercises CamHomeActivity against the rig's camera and cloud: the connected camera's name,
 * picture and tiles, the screen with no camera, and disconnecting from either side. It also covers
 * the dialogs home raises by itself, for app upgrades, firmware, a campaign and a like-the-app
 * prompt, the drawer's account, cache and logout, and the VPN prompt when mobile data joins the
 * camera's Wi-Fi. Most tests connect through Rig and then build home; dialog() finds shown dialogs
 * by their text, and navigation is read back through Rig.started and Rig.next, which skip intents
 * without a component.
 */
package com.nortetia.roav.sdk.calverel.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.base.ui.CommonWebActivity;
import com.nortetia.roav.sdk.calverel.base.ui.LiveChatWebActivity;
import com.nortetia.roav.sdk.calverel.firmware.ui.FWUpdateActivity;
import com.nortetia.roav.sdk.calverel.account.login.LoginActivity;
import com.nortetia.roav.sdk.calverel.setting.ui.AboutActivity;
import com.nortetia.roav.sdk.calverel.setting.ui.AccountActivity;
import com.nortetia.roav.sdk.calverel.setting.ui.FeedbackActivity;
import com.nortetia.roav.sdk.calverel.setting.ui.SettingActivity;
import com.nortetia.roav.sdk.calverel.video.ui.VideoListActivity;
import com.nortetia.roav.sdk.calverel.wifi.ui.DeviceListActivity;
import com.nortetia.roav.vpnservice.NetworkMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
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
        // setUp does not connect: tests that need the camera call rig.connect() before building
        // home.
        rig = new Rig(DashcamStandIn.Chip.JXW);
    }

    @After
    public void tearDown() throws Exception {
        // Restores the locale the feedback check switches to Germany, so later tests see US
        // defaults again.
        Locale.setDefault(Locale.US);
        rig.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist on return.
     */
    static CamHomeActivity home() {
        return Robolectric.buildActivity(CamHomeActivity.class).setup().get();
    }

    @Test
    public void aConnectedCameraIsShownAndItsTilesOpenTheirScreens() throws Exception {
        rig.connect();
        CamHomeActivity home = home();
        assertEquals(home.getString(R.string.calverel_c1), Rig.text(home, R.id.tv_device_type));
        assertEquals(R.drawable.calverel_c1, shadowOf(((ImageView) home.findViewById(R.id.img_calverel)).getDrawable()).getCreatedFromResId());
        // Drops what home started while being set up, so each read below gets the screen its own
        // click opened.
        shadowOf(home).clearNextStartedActivities();

        Rig.click(home, R.id.v_calverel_containt);
        Intent clips = Rig.started(home);
        assertEquals(VideoListActivity.class.getName(), clips.getComponent().getClassName());
        // Each getBooleanExtra default is the opposite of the expected value, so a missing extra
        // fails the assertion.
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
        // The language parameter is en under the US default locale.
        assertEquals("https://cloud.example/static/html/instructions/device_type.html?language=en", guide.getStringExtra("url"));
        Rig.click(home, R.id.v_item_feedback);
        assertEquals(LiveChatWebActivity.class.getName(), Rig.next(home));
        // Under a German locale the same feedback tile opens FeedbackActivity instead of the live
        // chat.
        Locale.setDefault(Locale.GERMANY);
        Rig.click(home, R.id.v_item_feedback);
        assertEquals(FeedbackActivity.class.getName(), Rig.next(home));
    }

    @Test
    public void withoutACameraSettingsAreRefusedAndAddDeviceOpensTheDeviceList() throws Exception {
        // With the hardware version key gone home has no camera to show, and the device type line
        // ends with the disconnected text.
        KeyValueFacade.remove("cam_hw_ver");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CameraStorage.saveLocationDenied(2);
        CamHomeActivity home = home();
        assertTrue(Rig.text(home, R.id.tv_device_type).endsWith(home.getString(R.string.disconnected)));
        shadowOf(home).clearNextStartedActivities();
        Rig.click(home, R.id.btn_setting);
        // Null: the settings tap started no screen of this app.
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
        // Each poll also advances the main looper 600 ms, so delayed steps of the disconnect run
        // while waiting.
        Rig.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return !DeviceManager.getInstance().isConnected();
        });
        assertTrue(Rig.text(home, R.id.tv_device_type).endsWith(home.getString(R.string.disconnected)));
    }

    @Test
    public void theCamerasOwnDisconnectIsShown() throws Exception {
        rig.connect();
        CamHomeActivity home = home();
        assertEquals(home.getString(R.string.calverel_c1), Rig.text(home, R.id.tv_device_type));
        // The camera ends the link itself; home has to notice without any tap.
        rig.cam.disconnectByCamera();
        Rig.await(() -> Rig.text(home, R.id.tv_device_type).endsWith(home.getString(R.string.disconnected)));
    }

    /** The shown dialog with this title or text. */
    static MaterialDialog dialog(String text) {
        // Every shown dialog is cast to MaterialDialog, so another dialog type here throws.
        // Dismissed dialogs are skipped, the title is matched before the content, which may be
        // null, and the first match in shown order wins.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            MaterialDialog dialog = (MaterialDialog) shown;
            if (dialog.isShowing() && (text.equals(dialog.getTitleView().getText().toString())
                    || dialog.getContentView() != null && text.equals(dialog.getContentView().getText().toString()))) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void anOptionalAppUpgradeCanBeDeclined() throws Exception {
        // false makes this upgrade optional; the forced test passes true.
        rig.cloud.publishApp(2, false, "Roav 2", "Clips play faster.", "market://details?id=com.nortetia.roav.cam");
        home();
        Rig.await(() -> dialog("Roav 2") != null);
        MaterialDialog optional = dialog("Roav 2");
        // Declining with the negative button just closes the dialog.
        optional.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(optional.isShowing());
    }

    @Test
    public void aForcedAppUpgradeOnlyLeadsToTheStore() throws Exception {
        rig.cloud.publishApp(3, true, "Roav 3", "The camera link changed.", "market://details?id=com.nortetia.roav.cam");
        CamHomeActivity home = home();
        Rig.await(() -> dialog("Roav 3") != null);
        MaterialDialog forced = dialog("Roav 3");
        // A forced upgrade hides the decline button.
        assertFalse(forced.getActionButton(DialogAction.NEGATIVE).isShown());
        shadowOf(home).clearNextStartedActivities();
        forced.getActionButton(DialogAction.POSITIVE).performClick();
        // The store link uses this app's own package name, not the id in the published link.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        // The dialog stays after the store opens, so the app remains behind it.
        assertTrue(forced.isShowing());
    }

    @Test
    public void newFirmwareIsOfferedAndRemindLaterLeavesTheRedDot() throws Exception {
        // Published before connecting and building home, so it is there for home's check.
        rig.cloud.publishFirmware("RoavC1_HW_V1.0", "9.0", "RoavC1_V9.0", false, "Parking mode.", new byte[]{1, 2, 3});
        rig.connect();
        CamHomeActivity home = home();
        // home keeps the offer in this field, set once its check completes.
        Rig.await(() -> home.firmwareUpdateDialog != null);
        MaterialDialog offer = home.firmwareUpdateDialog;
        assertEquals("Parking mode.", ((TextView) offer.findViewById(R.id.tv_fail_desc)).getText().toString());
        offer.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(offer.isShowing());
        // After remind later the update icon keeps its red variant.
        assertEquals(R.drawable.icon_home_update_red, shadowOf(((ImageView) home.findViewById(R.id.iv_fw_update)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theCampaignOpensItsPageAndIsRecorded() throws Exception {
        rig.connect();
        CamHomeActivity home = home();
        // No campaign is published here; the test waits for one with this title from the rig's
        // cloud.
        Rig.await(() -> dialog("Tell us how you drive") != null);
        shadowOf(home).clearNextStartedActivities();
        dialog("Tell us how you drive").getActionButton(DialogAction.POSITIVE).performClick();
        Intent page = Rig.started(home);
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://cloud.example/campaigns/survey", page.getStringExtra("url"));
        Rig.await(() -> !rig.cloud.records("campaign_push_record").isEmpty());
        assertEquals("survey", rig.cloud.records("campaign_push_record").get(0).get("campaign_name").getAsString());
        // The record ties the campaign to the connected camera's serial.
        assertEquals(rig.cam.serial(), rig.cloud.records("campaign_push_record").get(0).get("sn").getAsString());
        // The page was read for 65 s: its result reports the stay.
        shadowOf(home).receiveResult(page, 11, new Intent().putExtra("campaignName", "survey")
                .putExtra("STARTDATE", page.getLongExtra("STARTDATE", 0) - 65000));
        // STARTDATE is set 65000 ms before the page's own start value; 65000 / 1000 gives the 65 s
        // stay in the second record.
        Rig.await(() -> rig.cloud.records("campaign_push_record").size() == 2);
        assertEquals(65, rig.cloud.records("campaign_push_record").get(1).get("campaign_stay_duration").getAsInt());
    }

    @Test
    public void likingTheAppIsRecordedAndLeadsToTheStoreReview() throws Exception {
        rig.connect();
        CamHomeActivity home = home();
        Rig.await(() -> dialog(home.getString(R.string.like_app)) != null);
        dialog(home.getString(R.string.like_app)).getActionButton(DialogAction.POSITIVE).performClick();
        Rig.await(() -> !rig.cloud.records("app_push_record").isEmpty());
        // The first app record holds the positive answer; a review dialog follows, whose positive
        // button opens the store page for this app.
        assertTrue(rig.cloud.records("app_push_record").get(0).get("like_or_not").getAsBoolean());
        shadowOf(home).clearNextStartedActivities();
        dialog(home.getString(R.string.app_review_content)).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void theDrawerShowsTheAccountRatesAboutLogsOutAndClearsTheCache() throws Exception {
        // The stored account's email is what the drawer shows under the welcome line.
        CameraStorage.saveAccountInfo("{\"email\":\"hal@example.org\",\"auth_token\":\"t1\",\"login_platform\":0}");
        File cache = new File(CameraStorage.getCachePath());
        cache.mkdirs();
        // 1572864 bytes is 1.5 × 1048576, shown as 1.5 plus the megabyte unit.
        Files.write(new File(cache, "thumb.jpg").toPath(), new byte[1572864]);
        CamHomeActivity home = home();
        assertEquals(home.getString(R.string.Welcome), Rig.text(home, R.id.tv_welcome));
        assertEquals("hal@example.org", Rig.text(home, R.id.account_username));
        assertEquals("1.5" + home.getString(R.string.mb), Rig.text(home, R.id.tv_cache_size));
        shadowOf(home).clearNextStartedActivities();

        Rig.click(home, R.id.tv_rate);
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        Rig.click(home, R.id.tv_about);
        assertEquals(AboutActivity.class.getName(), Rig.next(home));
        Rig.click(home, R.id.account_layout);
        assertEquals(AccountActivity.class.getName(), Rig.next(home));
        Rig.click(home, R.id.ll_clean_cache);
        // Cleaning empties the cache directory and resets the shown size to 0.0 MB.
        assertEquals("0.0" + home.getString(R.string.mb), Rig.text(home, R.id.tv_cache_size));
        assertEquals(0, cache.list().length);

        Rig.click(home, R.id.btn_loginout);
        dialog(home.getString(R.string.logout_warn)).getActionButton(DialogAction.POSITIVE).performClick();
        // After the confirm, logout leaves an empty stored account and the welcome line turns into
        // the login prompt.
        assertEquals("", CameraStorage.getAccountInfo());
        assertEquals(home.getString(R.string.login), Rig.text(home, R.id.tv_welcome));
        Rig.click(home, R.id.account_layout);
        assertEquals(LoginActivity.class.getName(), Rig.next(home));
    }

    @Test
    public void mobileDataBesideTheCamerasWifiAsksForTheVpn() throws Exception {
        rig.connect();
        CamHomeActivity home = home();
        shadowOf(home).clearNextStartedActivities();
        // Calls the monitor's private callbacks by reflection: Wi-Fi available, then mobile data
        // available, with distinct network ids.
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        ((ConnectivityManager.NetworkCallback) ReflectionHelpers.getField(monitor, "wifiCallback")).onAvailable(ShadowNetwork.newInstance(7));
        ((ConnectivityManager.NetworkCallback) ReflectionHelpers.getField(monitor, "mobileCallback")).onAvailable(ShadowNetwork.newInstance(8));
        // An always-true condition just runs the main looper once, letting home act on both
        // networks.
        Rig.await(() -> true);
        assertEquals(VPNActivity.class.getName(), Rig.next(home));
    }
}
