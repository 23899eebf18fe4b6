/*
 * Runs the firmware update presenter against the server held by the SignInScreensTest.Cloud rule
 * and, in one test, against a JXW dashcam started with DashcamStandIn. It checks which update the
 * cloud offers for the stored camera model and version, whether a downloaded ROM is kept after its
 * MD5 check, and whether the upload reaches the camera. setUp stores the camera identity and
 * attaches a view that collects check, download and upload results into lists. The helpers clear a
 * list, start a step and wait for its result.
 */
package presenter;

import static com.nortetia.roav.sdk.calverel.account.SignInScreensTest.await;

import com.nortetia.roav.sdk.calverel.account.SignInScreensTest;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.sdk.calverel.firmware.model.FWDownloadInfo;
import com.nortetia.roav.sdk.calverel.firmware.vo.CheckFWUpdateVo;
import com.nortetia.roav.sdk.calverel.firmware.vo.DownloadFWVo;
import com.nortetia.roav.sdk.calverel.firmware.vo.UploadFWVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.calverel.cam.CamServiceRouter;
import app.camera.storage.CameraStorage;
import app.keyvalue.KeyValueFacade;
import contract.FWUpdateView;
import dashcam.DashcamStandIn;

/**
 * The firmware job through the presenter the update screen uses: the cloud check for the
 * connected camera's model and version, the ROM download with its MD5 checked, and the upload to
 * the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class FWUpdatePresenterImplTest {

    @Rule
    public final SignInScreensTest.Cloud cloud = new SignInScreensTest.Cloud();
    private final List<CheckFWUpdateVo> checks = new ArrayList<>();
    private final List<DownloadFWVo> downloads = new ArrayList<>();
    private final List<UploadFWVo> uploads = new ArrayList<>();
    /**
     * JUnit builds a new test object for each test, so every test gets its own presenter. It is
     * attached in setUp and detached in tearDown.
     */
    private final FWUpdatePresenterImpl presenter = new FWUpdatePresenterImpl();

    @Before
    public void setUp() throws Exception {
        CameraStorage.saveCameraSn("SN200");
        KeyValueFacade.putString("cam_version", "8.1");
        KeyValueFacade.putString("cam_version_sw_name", "RoavC1_V8.1");
        KeyValueFacade.putString("cam_hw_ver", "RoavC1_HW_V1.0");
        presenter.attachView(new FWUpdateView() {
            // Asserting success inside the callback makes any failed firmware check fail the test
            // at once.
            public void onCheckResult(boolean success, CheckFWUpdateVo data) {
                assertTrue(success);
                checks.add(data);
            }

            public void onDownloadProgress(boolean success, DownloadFWVo result) {
                downloads.add(result);
            }

            public void onUploadProgress(boolean success, UploadFWVo data) {
                uploads.add(data);
            }

            public void requestCheck() {
            }

            public void recheckUpdate() {
            }
        });
    }

    @After
    public void tearDown() {
        presenter.detachView();
    }

    private CheckFWUpdateVo check() throws InterruptedException {
        checks.clear();
        presenter.checkFirmware();
        await(() -> !checks.isEmpty());
        return checks.get(0);
    }

    /**
     * Copies the check result's URL, name, new version name, size, MD5 and MD5EX into the download
     * request.
     */
    private FWDownloadInfo infoOf(CheckFWUpdateVo vo) {
        FWDownloadInfo info = new FWDownloadInfo();
        info.setUrl(vo.getRomUrl());
        info.setName(vo.getRomName());
        info.setVer(vo.getNewVerName());
        info.setRomSize(vo.getRomSize());
        info.setMd5(vo.getMD5());
        info.setMd5ex(vo.getMD5EX());
        return info;
    }

    private DownloadFWVo download(FWDownloadInfo info) throws InterruptedException {
        downloads.clear();
        presenter.startDownload(info);
        // Progress arrives as a series of reports. Only a report with done set is final, and the
        // helper returns it so the caller can read success.
        await(() -> !downloads.isEmpty() && downloads.get(downloads.size() - 1).done);
        return downloads.get(downloads.size() - 1);
    }

    @Test
    public void newerFirmwareIsOfferedForTheCamerasModelOnlyAndForcedWhenACatalogEntrySaysSo() throws Exception {
        // With version 8.1 on RoavC1_HW_V1.0, the cloud offers 8.2, not forced.
        CheckFWUpdateVo offer = check();
        assertTrue(offer.isUpdate());
        assertEquals("8.2", offer.getNewVerName());
        assertFalse(offer.getCompareVersion());
        assertFalse(offer.getForce_upgrade());

        // Once a forced 9.0 entry is published for the same hardware, the next check reports
        // force_upgrade.
        cloud.server.publishFirmware("RoavC1_HW_V1.0", "9.0", "RoavC1_V9.0", true, "Parking mode.", new byte[]{1});
        assertTrue(check().getForce_upgrade());

        // No update is offered when the camera already runs 9.0, nor when the hardware version
        // names another model.
        KeyValueFacade.putString("cam_version", "9.0");
        assertFalse(check().isUpdate());

        KeyValueFacade.putString("cam_version", "8.1");
        KeyValueFacade.putString("cam_hw_ver", "OtherModel");
        assertFalse(check().isUpdate());
    }

    @Test
    public void aRomWhoseMd5DoesNotMatchFailsAndIsNotKept() throws Exception {
        FWDownloadInfo tampered = infoOf(check());
        // Replacing the MD5 makes the download fail, and no ROM is stored for upload to SN200.
        tampered.setMd5("0123456789abcdef0123456789abcdef");
        assertFalse(download(tampered).success);
        assertTrue(CameraStorage.getUploadRom("SN200").isEmpty());
    }

    @Test
    public void theCamerasVersionIsCheckedAndItsRomUploadedThroughTheRouter() throws Exception {
        DashcamStandIn camera = DashcamStandIn.start(DashcamStandIn.Chip.JXW);
        try {
            camera.setIdentity(null, "RoavC1_V8.3", "RoavC1_HW_V1.0", "SN200");
            // The hosts property sends the cloud's host to the test server and adds the camera's
            // hosts. switchToJxw then routes camera calls through the JXW path.
            System.setProperty(RoavCamConfig.HOSTS_PROPERTY, "https://cloud.example=" + cloud.server.url() + "," + camera.hosts());
            CamServiceRouter.getInstance().switchToJxw();
            byte[] rom = "ROM 9.1 for C1".getBytes("UTF-8");
            cloud.server.publishFirmware("RoavC1_HW_V1.0", "9.1", "RoavC1_V9.1", false, "Night mode.", rom);
            camera.publishFirmware("RoavC1_V9.1", rom);

            // fetchCameraInfo reads the camera's version, 8.3, into storage and then runs the
            // check, which offers 9.1.
            presenter.fetchCameraInfo();
            await(() -> !checks.isEmpty());
            assertEquals("8.3", CameraStorage.getCameraVersion());
            assertEquals("9.1", checks.get(0).getNewVerName());
            assertTrue(download(infoOf(checks.get(0))).success);
            assertEquals("9.1", CameraStorage.getUploadVersion("SN200"));

            presenter.startUpload();
            // The upload has finished once the camera reports RoavC1_V9.1 as its firmware, and the
            // bytes it received must equal the published ROM.
            await(() -> "RoavC1_V9.1".equals(camera.firmware()));
            assertArrayEquals(rom, camera.uploadedFirmware());
            assertFalse(uploads.isEmpty());
        } finally {
            camera.stop();
        }
    }
}
