/*
 * Runs each camera job through the CamServiceRouter singleton once per chip family, against a
 * DashcamStandIn camera started for that chip whose hosts are set in the roav.hosts property.
 * connect selects the chip's platform from the camera SSID and registers Events on EventBus, and
 * disconnect undoes these steps. A test fires a job at the router and awaits the result either as
 * a posted vo, matched by class and usually by transaction, or by polling state with waitFor. Both
 * waits advance the Robolectric main looper so delayed app messages run.
 */
package app.calverel.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.nortetia.roav.base.netnew.NetworkClient;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.base.dvr.event.CommonCamCmdEvent;
import com.nortetia.roav.sdk.calverel.core.cam.CamScene;
import com.nortetia.roav.sdk.calverel.firmware.event.UploadFWEvent;
import com.nortetia.roav.sdk.calverel.firmware.vo.UploadFWVo;
import com.nortetia.roav.sdk.calverel.home.ui.Rig;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.setting.event.GetWifiInfoEvent;
import com.nortetia.roav.sdk.calverel.setting.event.QueryCamSettingsEvent;
import com.nortetia.roav.sdk.calverel.setting.model.SettingEntry;
import com.nortetia.roav.sdk.calverel.setting.vo.FormatCameraVo;
import com.nortetia.roav.sdk.calverel.setting.vo.QueryCamSettingsVo;
import com.nortetia.roav.sdk.calverel.setting.vo.TransferPasswordVo;
import com.nortetia.roav.sdk.calverel.video.event.DownloadVideoEvent;
import com.nortetia.roav.sdk.calverel.video.event.GetCamVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.event.RemoveCamVideoEvent;
import com.nortetia.roav.sdk.calverel.video.event.RemoveCamVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;
import com.nortetia.roav.sdk.calverel.video.vo.DownloadVideoVo;
import com.nortetia.roav.sdk.calverel.video.vo.GetCamVideoListVo;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveCamVideoStateVo;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveCamVideoVo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import app.camera.storage.CameraStorage;
import app.device.DeviceManager;
import app.driveinfo.DriveInfoCache2;
import app.driveinfo.DriveInfoListener;
import app.platform.PlatformSwitcher;
import dashcam.DashcamStandIn;
import dashcam.DashcamStandIn.Chip;
import upgrade.state.AppUpgradeState;

/**
 * The camera jobs of each chip family through CamServiceRouter against the dashcam stand-in, the
 * chip picked from the camera's SSID as DeviceManager picks it.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CamJobsTest {

    @Parameters(name = "{0}")
    public static List<Object[]> chips() {
        // Each test runs three times, and the run is named by the chip.
        return Arrays.asList(new Object[]{Chip.JXW}, new Object[]{Chip.ANBA}, new Object[]{Chip.MSTAR});
    }

    private final Chip chip;
    private DashcamStandIn cam;
    /**
     * One router instance serves every run, so disconnect resets the platform, the network client
     * and upgrade state for the next run.
     */
    private final CamServiceRouter router = CamServiceRouter.getInstance();
    public final Events events = new Events();

    public CamJobsTest(Chip chip) {
        this.chip = chip;
    }

    /** Every EventBus post, for the test to wait on. */
    public static class Events {
        /**
         * Filled on whatever thread EventBus delivers on, and drained by next on the test thread.
         */
        final LinkedBlockingQueue<Object> posted = new LinkedBlockingQueue<>();

        /**
         * Subscribing to Object receives every post, since EventBus delivers to subscribers of an
         * event's supertypes.
         */
        @Subscribe
        public void on(Object event) {
            posted.add(event);
        }

        <T> T next(Class<T> type, Predicate<T> match) throws InterruptedException {
            // Polls for up to 10 seconds in 10 ms steps, idling the main looper each time so
            // main-thread posts go out. Polled posts that don't match are discarded, so a test
            // must wait for events in the order it needs them.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                Object e = posted.poll(10, TimeUnit.MILLISECONDS);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (type.isInstance(e) && match.test(type.cast(e))) {
                    return type.cast(e);
                }
            }
            throw new AssertionError("no " + type.getSimpleName() + " posted");
        }
    }

    @Before
    public void connect() throws Exception {
        cam = DashcamStandIn.start(chip);
        // The camera's hosts are set under roav.hosts, and disconnect clears the property.
        System.setProperty("roav.hosts", cam.hosts());
        // the app in the foreground, as its first started activity marks it
        AppUpgradeState.getInstance().setForeground(true);
        // Switches the app to the platform that getPlatformType gives for this camera's SSID.
        // disconnect dispatches -1.
        PlatformSwitcher.getInstance().dispatchAction(PlatformSwitcher.getInstance().getPlatformType(cam.ssid()));
        // Registered last, so posts made while connecting are not captured.
        EventBus.getDefault().register(events);
    }

    @After
    public void disconnect() {
        // Unregistered first, because each run has its own Events and a stale one left registered
        // would keep collecting posts.
        EventBus.getDefault().unregister(events);
        PlatformSwitcher.getInstance().dispatchAction(-1);
        NetworkClient.clear();
        AppUpgradeState.getInstance().reset();
        AppUpgradeState.getInstance().setForeground(false);
        cam.stop();
        System.clearProperty("roav.hosts");
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 tries of 10 ms each, about 10 seconds. The condition is then asserted once
        // more, so a timeout fails the test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // the app's clock runs with the wait, for the delayed messages of its background loopers
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /** JXW cameras take settings and formatting only while not recording. */
    private void stopRecording() throws InterruptedException {
        router.stopRecording();
        // Only JXW needs the wait; for the other chips the condition holds at once.
        waitFor(() -> chip != Chip.JXW || !cam.recording());
    }

    private SettingEntry readSettings() throws InterruptedException {
        // A fresh transaction per query, though the reply taken is the next QueryCamSettingsVo
        // whatever its transaction.
        router.querySettings(new QueryCamSettingsEvent("query-" + System.nanoTime()));
        return events.next(QueryCamSettingsVo.class, v -> true).getSettingEntry();
    }

    /** Sends a command url as the settings screens do; the vo comes back only on success. */
    private <V extends BaseVo> V send(String url, V vo) throws InterruptedException {
        CommonCamCmdEvent event = new CommonCamCmdEvent(url);
        // The same transaction on the event and the vo lets next pick this command's reply out of
        // other posts of that class.
        event.transaction = vo.transaction = "cmd-" + System.nanoTime();
        router.sendCommand(event, vo);
        return events.next((Class<V>) vo.getClass(), v -> v.transaction.equals(event.transaction));
    }

    @Test
    public void readAndSetEachSetting() throws Exception {
        stopRecording();
        SettingEntry before = readSettings();
        // the camera's defaults read through the chip's value table: 3 min loops, middle G-sensor
        assertEquals(1, before.loopRecording);
        assertEquals(2, before.gsensorSensitive);
        assertTrue(before.watermarkOn);
        // Index 2 in each table. For ANBA and MStar, per their value tables, that means 5 min
        // loops and 60 s screen off, and G-sensor index 3 is high.
        send(router.getResolutionUrl(2), new BaseVo());
        send(router.getLoopLengthUrl(2), new BaseVo());
        send(router.getGsensorUrl(3), new BaseVo());
        send(router.getParkingModeUrl(1), new BaseVo());
        send(router.getScreenOffUrl(2), new BaseVo());
        send(router.getMicUrl(!before.audioOn), new BaseVo());
        // The watermark goes through its own router call, with a transaction set by hand, rather
        // than through send.
        CommonCamCmdEvent watermark = new CommonCamCmdEvent();
        BaseVo watermarkVo = new BaseVo();
        watermark.transaction = watermarkVo.transaction = "watermark";
        router.setWatermark(false, watermark, watermarkVo);
        // Waits for the plain BaseVo whose transaction marks this change.
        events.next(BaseVo.class, v -> "watermark".equals(v.transaction));

        SettingEntry after = readSettings();
        assertEquals(2, after.videoQuality);
        assertEquals(2, after.loopRecording);
        assertEquals(3, after.gsensorSensitive);
        assertEquals(1, after.parkingMonitoring);
        assertEquals(2, after.screenOff);
        assertEquals(!before.audioOn, after.audioOn);
        assertFalse(after.watermarkOn);
        // and on again from the stored stamp
        watermark.transaction = watermarkVo.transaction = "watermark2";
        router.setWatermark(true, watermark, watermarkVo);
        events.next(BaseVo.class, v -> "watermark2".equals(v.transaction));
        assertTrue(readSettings().watermarkOn);
        // on while already on keeps the stamp
        watermark.transaction = watermarkVo.transaction = "watermark3";
        router.setWatermark(true, watermark, watermarkVo);
        events.next(BaseVo.class, v -> "watermark3".equals(v.transaction));
        assertTrue(readSettings().watermarkOn);
    }

    @Test
    public void formatTheCard() throws Exception {
        stopRecording();
        // The card starts with clips, so an emptied card shows that the format ran.
        assertFalse(cam.clips().isEmpty());
        // send waits for the FormatCameraVo, so the check below runs after the camera has replied.
        send(router.getFormatSdUrl(), new FormatCameraVo());
        assertTrue(cam.clips().isEmpty());
        // an empty card lists no clips
        assertTrue(clipsOf(listClips().itemList).isEmpty());
    }

    @Test
    public void readAndChangeWifiPassword() throws Exception {
        router.queryWifiInfo(new GetWifiInfoEvent("wifi"));
        // Reading the Wi-Fi info stores the camera's current password in CameraStorage, which is
        // polled until it matches.
        waitFor(() -> "goroavcam".equals(CameraStorage.getWifiPassword()));
        // The +, space, &, # and % in the password must reach the camera unchanged, so the built
        // URL has to carry them escaped.
        send(router.getSetWifiPasswordUrl(cam.ssid(), "new+pass 42"), new TransferPasswordVo());
        assertEquals("new+pass 42", cam.password());
        router.queryWifiInfo(new GetWifiInfoEvent("wifi2"));
        waitFor(() -> "new+pass 42".equals(CameraStorage.getWifiPassword()));
        send(router.getSetWifiPasswordUrl(cam.ssid(), "new&pass#42%"), new TransferPasswordVo());
        assertEquals("new&pass#42%", cam.password());
        // Only checks that a restart URL exists; it is not sent.
        assertNotNull(router.getWifiRestartUrl());
    }

    private GetCamVideoListVo listClips() throws InterruptedException {
        router.queryVideoList(new GetCamVideoListEvent("list-" + System.nanoTime()));
        return events.next(GetCamVideoListVo.class, v -> true);
    }

    private static List<VideoIndication> clipsOf(List<VideoIndication> list) {
        // Drops the header and footer rows and keeps only clips. A null list gives an empty one.
        return list == null ? new ArrayList<>() : list.stream().filter(v -> v.type == VideoIndication.TYPE_VIDEO).collect(Collectors.toList());
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void listClipsWithThumbnailsAndPlayUrls() throws Exception {
        GetCamVideoListVo vo = listClips();
        // the newest day first, each day under its date and time headers, a footer last; a locked
        // clip is in both lists
        List<Integer> types = vo.itemList.stream().map(v -> v.type).collect(Collectors.toList());
        // Two days, the first with one clip and the second with four, for five clips in all, as on
        // the card.
        assertEquals(Arrays.asList(1, 2, 3, 1, 2, 3, 3, 3, 3, 4), types);
        List<VideoIndication> locked = clipsOf(vo.lockList);
        assertEquals(1, locked.size());
        assertTrue(locked.get(0).isEmergenceVideo);
        for (VideoIndication clip : clipsOf(vo.itemList)) {
            DashcamStandIn.Clip onCard = cam.clips().stream().filter(c -> c.path.equals(clip.path)).findFirst().get();
            assertEquals(onCard.name, clip.name);
            assertEquals(onCard.data().length, clip.size);
            assertEquals(onCard.start, clip.startMillis);
            assertEquals(onCard.locked, clip.isEmergenceVideo);
            // The file URL serves the clip's exact bytes from the card.
            assertTrue(Arrays.equals(onCard.data(), fetch(router.getFileUrl(clip.path))));
            // A thumbnail must start with FF D8, the JPEG start-of-image marker.
            byte[] jpeg = fetch(router.buildThumbUrl(clip.path));
            assertEquals(0xff, jpeg[0] & 0xff);
            assertEquals(0xd8, jpeg[1] & 0xff);
        }
    }

    private DownloadVideoVo download(VideoIndication clip, int size, boolean cancel) throws InterruptedException {
        DownloadVideoEvent tx = new DownloadVideoEvent();
        tx.transaction = "download-" + System.nanoTime();
        tx.name = clip.name;
        tx.cameraVideo = clip;
        tx.url = router.getFileUrl(clip.path);
        tx.path = CameraStorage.getVideoFilePath(clip.name);
        tx.size = size;
        // a cancel is made while the camera still holds the file (its replies wait for its lock)
        synchronized (cancel ? cam : new Object()) {
            router.downloadVideo(tx);
            if (cancel) {
                router.cancelVideoDownload();
            }
        }
        // Only the vo marked done for this transaction counts.
        return events.next(DownloadVideoVo.class, v -> v.done && v.transaction.equals(tx.transaction));
    }

    @Test
    public void downloadClipToThePhone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives the external storage directory block stats, so code that reads its free space gets
        // figures.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        List<VideoIndication> clips = clipsOf(listClips().itemList);
        VideoIndication clip = clips.get(0);
        assertEquals(DownloadVideoVo.RET_SUCCESS, download(clip, clip.size, false).retCode);
        File file = new File(CameraStorage.getVideoFilePath(clip.name));
        assertEquals(clip.size, file.length());
        assertTrue(CameraStorage.hasLocalVideo(clip.name));

        VideoIndication other = clips.get(1);
        // Asking for one byte more than the clip's size gives RET_FAIL_COMMON and leaves no file
        // behind.
        assertEquals(DownloadVideoVo.RET_FAIL_COMMON, download(other, other.size + 1, false).retCode);
        assertFalse(new File(CameraStorage.getVideoFilePath(other.name)).exists());
        // A cancelled download reports RET_FAIL_CANCEL and is not counted as a local video.
        assertEquals(DownloadVideoVo.RET_FAIL_CANCEL, download(other, other.size, true).retCode);
        assertFalse(CameraStorage.hasLocalVideo(other.name));
        // a clip already on the phone is done without asking the camera
        cam.stop();
        assertEquals(DownloadVideoVo.RET_SUCCESS, download(clip, clip.size, false).retCode);
    }

    @Test
    public void deleteOneClipAndSeveral() throws Exception {
        List<VideoIndication> all = listClips().itemList;
        List<VideoIndication> clips = clipsOf(all);
        // Removing one of the five clips leaves four on the card.
        router.removeVideo(new RemoveCamVideoEvent(clips.get(0), "remove-one"));
        assertTrue(events.next(RemoveCamVideoVo.class, v -> "remove-one".equals(v.transaction)).isSuccess);
        assertEquals(4, cam.clips().size());

        RemoveCamVideoListEvent several = new RemoveCamVideoListEvent();
        several.transaction = "remove-several";
        // totalList is the full list with its headers, and removeList is the second and third
        // clips.
        several.totalList = all;
        several.removeList = clips.subList(1, 3);
        router.removeVideoList(several);
        // The state vo taken as the final report is the one whose successRemoveSize exceeds
        // totalRemoveSize.
        RemoveCamVideoStateVo state = events.next(RemoveCamVideoStateVo.class, v -> v.successRemoveSize > v.totalRemoveSize);
        assertTrue(state.isSuccess);
        assertEquals(2, state.totalRemoveSize);
        assertEquals(2, cam.clips().size());
        // Two of the remaining four are removed, leaving two on the card and two listed.
        assertEquals(2, clipsOf(listClips().itemList).size());
    }

    @Test
    public void uploadFirmware() throws Exception {
        byte[] image = new byte[250 * 1024];
        // Seeded, so the 250 KiB image is the same in every run.
        new Random(7).nextBytes(image);
        String version = cam.firmware() + "1";
        // Ties this version to the image. After the upload, the camera's reported firmware must
        // become that version.
        cam.publishFirmware(version, image);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "fw.bin");
        Files.write(file.toPath(), image);
        UploadFWEvent event = new UploadFWEvent();
        event.transaction = "firmware";
        event.path = file.getPath();
        router.uploadFirmware(event);
        assertTrue(events.next(UploadFWVo.class, v -> v.done).success);
        // The camera must have received exactly the file's bytes.
        assertTrue(Arrays.equals(image, cam.uploadedFirmware()));
        waitFor(() -> version.equals(cam.firmware()));
        // a firmware file that is gone ends the upgrade as failed
        event.path = file.getPath() + ".gone";
        // The same event is reused with a path that does not exist.
        router.uploadFirmware(event);
        assertFalse(events.next(UploadFWVo.class, v -> v.done).success);
    }

    /** The phone on the camera's Wi-Fi, and the device info synced as DeviceManager does after connecting. */
    private void joinCameraWifi() throws InterruptedException {
        Rig.joinWifi(cam.ssid());
        DeviceManager.getInstance().syncDeviceInfo();
        // A stored hardware version equal to the camera's shows that the sync has completed.
        waitFor(() -> DeviceManager.getInstance().isConnected() && cam.hardware().equals(CameraStorage.getCameraHwVersion()));
    }

    /**
     * Stays -1 until the listener reports, and waitFor polls it.
     */
    private int gpsCode = -1;
    private List<DriveInfo> gps;
    private final DriveInfoListener gpsListener = (code, infos) -> {
        gps = infos;
        gpsCode = code;
    };

    @Test
    public void pullAndParseGpsFilesOfListedClips() throws Exception {
        // a fresh app: no GPS files pulled yet
        ReflectionHelpers.setStaticField(DriveInfoCache2.class, "instance", null);
        if (chip == Chip.JXW) {
            // Sets the JXW camera's firmware and hardware strings before joining, so the sync
            // stores this identity.
            cam.setIdentity(null, "RoavC1Pro_V2.1", "RoavC1Pro_HW_V1.0", null);
        }
        joinCameraWifi();
        // Asks for the list check and ignores its answer. PULL_INFO_CHECK is then polled until it
        // holds.
        router.isSupportedScene(CamScene.PULL_LIST_CHECK);
        waitFor(() -> router.isSupportedScene(CamScene.PULL_INFO_CHECK));
        List<String> names = new ArrayList<>();
        for (VideoIndication clip : clipsOf(listClips().itemList)) {
            // A clip's GPS file has the clip's name with .info in place of .MP4.
            names.add(clip.name.replace(".MP4", ".info"));
        }
        DriveInfoCache2.getInstance().readDriveInfoAsync(names, gpsListener);
        waitFor(() -> gpsCode >= 0);
        if (chip == Chip.MSTAR) {
            // MStar cameras keep no GPS files
            assertTrue(gps == null || gps.stream().allMatch(d -> d.details == null || d.details.isEmpty()));
            return;
        }
        assertEquals(0, gpsCode);
        // every clip but the one recorded without a fix
        assertEquals(4, gps.size());
        for (DriveInfo info : gps) {
            assertEquals(56, info.details.size());
            assertTrue(info.details.get(1).latitude > 47.6);
        }
    }
}
