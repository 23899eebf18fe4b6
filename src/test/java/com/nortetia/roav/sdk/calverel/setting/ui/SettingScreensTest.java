/*
 * Exercises the camera setting screens against a Rig that is built fresh for one camera chip in
 * setUp and stopped in tearDown. The choose helpers push a dialog choice through the settings
 * screen, then poll the rig's camera until its settings map holds the expected value under the
 * given code. The tests cover the settings screen's first values, five dialog choices, two toggles
 * and a confirmed format that empties the card. They also cover a loop choice on another chip, the
 * Wi-Fi password screen refusing a short password and then rejoining, About's version and links,
 * and feedback submission to the rig's cloud.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.core.cam.CamScene;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;
import com.nortetia.roav.sdk.calverel.home.ui.Rig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.calverel.cam.CamServiceRouter;
import app.camera.storage.FileNameUtils;
import dashcam.DashcamStandIn;

/** The camera's settings, its Wi-Fi password, About and the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * Replaced within a test when another chip is needed, so tearDown always stops whichever rig
     * is current.
     */
    Rig rig;

    @Before
    public void setUp() throws Exception {
        rig = new Rig(DashcamStandIn.Chip.JXW);
    }

    @After
    public void tearDown() throws Exception {
        rig.stop();
    }

    /** Opens the setting row's dialog, picks the choice and waits for the camera to hold it. */
    void choose(SettingActivity screen, int row, int choice, String code) throws Exception {
        // The camera is expected to store the chosen index as its value; for example, choice 2
        // under code "2003" waits for "2".
        choose(screen, row, choice, code, String.valueOf(choice));
    }

    void choose(SettingActivity screen, int row, int choice, String code, String value) throws Exception {
        Rig.click(screen, row);
        // The dialog may not be showing the moment the row is tapped, so the test polls for it
        // instead of reading it at once.
        Rig.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndex(choice);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Polling the camera's own settings shows that the change reached the camera, not only
        // that the screen changed.
        Rig.await(() -> value.equals(rig.cam.settings().get(code)));
        // Dismissing matters here: without it, the next choose's wait for a showing dialog could
        // match this old one before its own opens.
        dialog.dismiss();
    }

    @Test
    public void theCamerasSettingsAreShownEachChangeReachesItAndFormattingAsksFirst() throws Exception {
        rig.connect();
        CamServiceRouter.getInstance().isSupportedScene(CamScene.ENTER_SETTING);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The screen fills in only after reading the camera, so the first row is awaited; once it
        // shows, the other rows are asserted without waiting.
        Rig.await(() -> FileNameUtils.getLoopRecordingArray(screen)[1].equals(Rig.text(screen, R.id.tv_loop_recording)));
        assertEquals(FileNameUtils.getGSensorSensitivity(screen, 2), Rig.text(screen, R.id.tv_sensitive));
        assertEquals(FileNameUtils.getVideoQualityItem(screen, 0), Rig.text(screen, R.id.tv_video_quality));
        assertTrue(screen.switchAudio.isChecked());
        assertTrue(screen.switchWatermark.isChecked());

        choose(screen, R.id.v_video_quality_container, 1, "2002");
        choose(screen, R.id.v_sensitive_container, 0, "2011");
        choose(screen, R.id.v_parking_container, 1, "9993");
        choose(screen, R.id.v_loop_recording_container, 2, "2003");
        choose(screen, R.id.v_screen_off_container, 2, "9992");
        Rig.await(() -> FileNameUtils.getScreenOffItem(screen, 2).equals(Rig.text(screen, R.id.tv_screen_off)));
        // Both switches start checked, so each toggle turns its setting off, and the camera's
        // "2007" and then "2008" are awaited as "0".
        assertTrue(screen.toggleAudio());
        Rig.await(() -> "0".equals(rig.cam.settings().get("2007")));
        assertTrue(screen.toggleWatermark());
        Rig.await(() -> "0".equals(rig.cam.settings().get("2008")));

        Rig.click(screen, R.id.v_format_container);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.format_tf_card_confirm), ask.getContentView().getText().toString());
        // Clips are present before formatting, so the empty list afterwards shows the format
        // reached the camera's card.
        assertFalse(rig.cam.clips().isEmpty());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Rig.await(() -> screen.getString(R.string.format_tf_card_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rig.cam.clips().isEmpty());
    }

    @Test
    public void anA0CameraTakesItsTenMinuteLoop() throws Exception {
        // The rig from setUp is stopped before it is replaced, so only one rig runs during this
        // test.
        rig.stop();
        rig = new Rig(DashcamStandIn.Chip.MSTAR);
        rig.connect();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // This chip keeps the loop length under "VideoClipTime" as the text "10MIN", not as an
        // index, so the five-argument form supplies the expected value.
        choose(screen, R.id.v_loop_recording_container, 3, "VideoClipTime", "10MIN");
        Rig.await(() -> FileNameUtils.getLoopRecordingArray(screen)[3].equals(Rig.text(screen, R.id.tv_loop_recording)));
    }

    @Test
    public void anInvalidWifiPasswordIsRefusedAValidOneIsSetAndTheCameraRejoined() throws Exception {
        rig.connect();
        Robolectric.buildActivity(CamHomeActivity.class).setup();
        SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        assertEquals(screen.getString(R.string.set_wifi_ssid, rig.cam.ssid()), Rig.text(screen, R.id.tv_wifi_ssid));
        // A five-character password is refused; the screen shows the incorrect-password message
        // under the field.
        screen.etPassword.setText("short");
        Rig.click(screen, R.id.v_btn_progress_container);
        assertEquals(screen.getString(R.string.incorrect_password), Rig.text(screen, R.id.set_password_error_msg));

        screen.etPassword.setText("drive2024safe");
        Rig.click(screen, R.id.v_btn_progress_container);
        // A valid password makes the camera restart its Wi-Fi once and store the new password.
        Rig.await(() -> rig.cam.wifiRestarts() == 1);
        assertEquals("drive2024safe", rig.cam.password());
        // Dropping Wi-Fi and then granting a join to the camera's SSID walks the screen from
        // reconnecting to finished.
        Rig.dropWifi();
        Rig.await(() -> screen.getString(R.string.reconnecting).equals(Rig.text(screen, R.id.btn_action)));
        Rig.grantJoin(rig.cam.ssid());
        Rig.await(screen::isFinishing);
        assertEquals(screen.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(app.device.DeviceManager.getInstance().isConnected());
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", Rig.text(about, R.id.tv_cam_version));
        int[] rows = {R.id.ll_goroav, R.id.ll_goroav_facebook, R.id.ll_goroav_twitter, R.id.tv_policy, R.id.tv_service};
        String[] links = {"https://examplebrand.example/", "https://www.facebook.com/ExampleBrand/", "https://twitter.com/examplebrand",
                "https://cloud.example/v1/roav/terms/privacy_policy?language=en",
                "https://cloud.example/v1/roav/terms/terms_of_service?language=en"};
        // Rows and links are paired by index; each click must start an activity whose data string
        // is the link at the same position.
        for (int i = 0; i < rows.length; i++) {
            Rig.click(about, rows[i]);
            assertEquals(links[i], shadowOf(about).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void feedbackNeedsAValidEmailAndIsSent() throws Exception {
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        form.etSuggest.setText("The clip list is slow.");
        // With only the suggestion typed, the commit button stays disabled.
        assertFalse(form.btnCommit.isEnabled());
        // An address without "@" is refused with a toast, and the cloud records no feedback.
        form.etEmail.setText("hal.example.org");
        Rig.click(form, R.id.btn_commit);
        assertEquals(form.getString(R.string.invalidate_email), ShadowToast.getTextOfLatestToast());
        assertTrue(rig.cloud.records("feedback").isEmpty());

        form.etEmail.setText("hal@example.org");
        Rig.click(form, R.id.btn_commit);
        Rig.await(form::isFinishing);
        assertEquals(form.getString(R.string.send_feedback_success), ShadowToast.getTextOfLatestToast());
        // Only the first record is read; it must carry both the email and the suggestion text.
        assertEquals("hal@example.org", rig.cloud.records("feedback").get(0).get("email").getAsString());
        assertEquals("The clip list is slow.", rig.cloud.records("feedback").get(0).get("content").getAsString());
    }
}
