/*
 * Drives FWUpdateActivity against the rig's camera and cloud through the whole update path: the
 * version check, the ROM download to the phone, and the upload to the camera. offered() publishes
 * version 9.0 of a 3 MB ROM to both sides and waits until the download button shows. downloaded()
 * adds storage permission and a finished download, leaving the upload view visible. Tests then
 * cancel, corrupt or cut off the download, confirm or break the upload, or refuse storage access,
 * and check the views, toasts and CameraStorage afterwards.
 */
package com.nortetia.roav.sdk.calverel.firmware.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.home.ui.Rig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.camera.storage.CameraStorage;
import app.keyvalue.KeyValueFacade;
import dashcam.DashcamStandIn;

/** The firmware update screen: the check, the ROM's download to the phone and its upload to the camera. */
@RunWith(RobolectricTestRunner.class)
public class FWUpdateScreenTest {
    /**
     * The two storage permissions the download tests grant together, and the pair the refusal test
     * answers as denied.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    Rig rig;
    /**
     * Published by offered(); its 3 MiB size is what the screen reports as 3 megabytes. Tests
     * replace it or change a byte of it.
     */
    byte[] rom = new byte[3 * 1024 * 1024];

    @Before
    public void setUp() throws Exception {
        rig = new Rig(DashcamStandIn.Chip.JXW);
        rig.connect();
        // Cleared so a value under this key left by an earlier test does not carry into this one.
        KeyValueFacade.remove("cam_version_new");
    }

    @After
    public void tearDown() throws Exception {
        rig.stop();
    }

    /** The download is offered again, nothing running. */
    static void assertOffered(FWUpdateActivity screen) {
        assertEquals(View.VISIBLE, screen.vDownload.getVisibility());
        assertEquals(View.GONE, screen.vProgress.getVisibility());
    }

    FWUpdateActivity offered() throws Exception {
        // The mismatching-ROM test later sets this same byte to 8.
        rom[7] = 9;
        // The same bytes go to the cloud, which offers them for download, and to the camera under
        // the firmware name.
        rig.cloud.publishFirmware("RoavC1_HW_V1.0", "9.0", "RoavC1_V9.0", false, "Parking mode.", rom);
        rig.cam.publishFirmware("RoavC1_V9.0", rom);
        FWUpdateActivity screen = Robolectric.buildActivity(FWUpdateActivity.class).setup().get();
        // The check runs asynchronously; the download button turning visible marks the offer as
        // shown.
        Rig.await(() -> screen.vDownload.getVisibility() == View.VISIBLE);
        return screen;
    }

    FWUpdateActivity downloaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        FWUpdateActivity screen = offered();
        Rig.click(screen, R.id.btn_download);
        Rig.await(() -> screen.vUpload.getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void aCurrentCameraHasNoUpdateANewerVersionIsOfferedWithItsNotesAndSize() throws Exception {
        // Nothing is published yet, so the camera's version counts as current and the screen
        // reports no update.
        FWUpdateActivity current = Robolectric.buildActivity(FWUpdateActivity.class).setup().get();
        Rig.await(() -> current.tvNoUpdate.getVisibility() == View.VISIBLE);
        assertEquals(current.getString(R.string.update_no_available), Rig.text(current, R.id.tv_no_update));

        FWUpdateActivity screen = offered();
        // 3 * 1024 * 1024 bytes are shown as 3 followed by the megabyte string, after the version:
        // "9.0 / 3" plus that unit.
        assertEquals(screen.getString(R.string.update_download_available, "9.0 / 3" + screen.getString(R.string.mb)),
                Rig.text(screen, R.id.tv_download_status));
        assertEquals("Parking mode.", Rig.text(screen, R.id.tv_cam_introduction));
    }

    @Test
    public void theRomIsDownloadedWithProgressAndKeptForTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        FWUpdateActivity screen = offered();
        // tap, not click: the main looper does not run, so the progress view and its downloading
        // status are checked before the download can finish.
        Rig.tap(screen, R.id.btn_download);
        assertEquals(View.VISIBLE, screen.vProgress.getVisibility());
        assertEquals(screen.getString(R.string.downloading), Rig.text(screen, R.id.tv_progress_status));
        Rig.await(() -> screen.vUpload.getVisibility() == View.VISIBLE);
        // The downloaded version is stored under the camera's serial, and the ROM then counts as
        // ready to upload.
        assertEquals("9.0", CameraStorage.getUploadVersion(rig.cam.serial()));
        assertTrue(CameraStorage.canUploadRom());
    }

    @Test
    public void aCancelledDownloadStops() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // 64 MiB, so the download is meant to be still running when cancel follows right after.
        rom = new byte[64 * 1024 * 1024];
        FWUpdateActivity screen = offered();
        Rig.click(screen, R.id.btn_download);
        Rig.click(screen, R.id.btn_cancel);
        assertOffered(screen);
        // Gives download work still in flight half a second, then runs what it posted; a late
        // completion would show as a changed screen or a stored ROM.
        Thread.sleep(500);
        Rig.await(() -> true);
        assertOffered(screen);
        assertFalse(CameraStorage.canUploadRom());
    }

    @Test
    public void aRomNotMatchingItsMd5OrAFailedDownloadShowsTheError() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        FWUpdateActivity screen = offered();
        // Changed after the offer was published; by its name the test expects these bytes to fail
        // the MD5 check.
        rom[7] = 8;
        Rig.click(screen, R.id.btn_download);
        Rig.await(() -> screen.getString(R.string.update_download_error).equals(ShadowToast.getTextOfLatestToast()));
        assertOffered(screen);
        assertFalse(CameraStorage.canUploadRom());

        // Clears the last toast so the next wait passes only on a new error toast.
        ShadowToast.reset();
        // With the cloud gone the download request itself fails, giving the same error.
        rig.cloud.stop();
        Rig.click(screen, R.id.btn_download);
        Rig.await(() -> screen.getString(R.string.update_download_error).equals(ShadowToast.getTextOfLatestToast()));
        assertOffered(screen);
    }

    @Test
    public void theRomIsUploadedAfterTheConfirmAndTheCameraRunsIt() throws Exception {
        FWUpdateActivity screen = downloaded();
        Rig.click(screen, R.id.btn_upload);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.update_dialog_content), confirm.getContentView().getText().toString());
        // Nothing is uploaded until the confirm dialog's positive button is pressed.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(screen.getString(R.string.uploading), Rig.text(screen, R.id.tv_progress_status));
        // The upload ends when the upload button's text becomes the done string; only then are the
        // camera's firmware and the stored version checked.
        Rig.await(() -> screen.getString(R.string.done).equals(Rig.text(screen, R.id.btn_upload)));
        assertEquals("RoavC1_V9.0", rig.cam.firmware());
        assertEquals("9.0", CameraStorage.getCameraVersion());
    }

    @Test
    public void aFailedUploadShowsItsError() throws Exception {
        FWUpdateActivity screen = downloaded();
        // The camera is told it is not charging, so the upload is refused with the charger tip.
        rig.cam.setCharging(false);
        Rig.click(screen, R.id.btn_upload);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Rig.await(() -> screen.getString(R.string.update_connect_charger_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.vUpload.getVisibility());
        assertEquals(screen.getString(R.string.upload_to_roavcam), Rig.text(screen, R.id.btn_upload));
        // The stored camera version stays at the camera's earlier 8.4.
        assertEquals("8.4", CameraStorage.getCameraVersion());
    }

    @Test
    public void refusedStorageAccessLeadsToTheAppsSettings() throws Exception {
        // Removed so this test starts without a value stored under that key.
        KeyValueFacade.remove("Permission_" + Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FWUpdateActivity screen = offered();
        Rig.click(screen, R.id.btn_download);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Answers the request as denied for both permissions; the second download tap then shows
        // the dialog leading to the app's settings.
        screen.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        Rig.click(screen, R.id.btn_download);
        MaterialDialog denied = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.open_permission_tip), denied.getContentView().getText().toString());
        // Cleared so the next started activity read is the settings one.
        shadowOf(screen).clearNextStartedActivities();
        denied.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
