package com.nortetia.roav.sdk.calverel.video.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortetia.roav.sdk.calverel.home.ui.Rig;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.calverel.cam.CamJobsTest;
import app.calverel.cam.CamServiceRouter;
import app.camera.storage.FormatUtils;
import app.device.DeviceManager;
import app.driveinfo.DriveInfoCache2;
import app.keyvalue.KeyValueFacade;
import dashcam.DashcamStandIn;

/** The clip screens' common ground: an Anba camera stand-in, a phone with storage, and screens closed after each test. */
abstract class CameraScreens {

    DashcamStandIn cam;
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void camera() throws Exception {
        cam = DashcamStandIn.start(DashcamStandIn.Chip.ANBA);
        System.setProperty("roav.hosts", cam.hosts());
        CamServiceRouter.getInstance().switchToAnba();
        ReflectionHelpers.setField(DeviceManager.getInstance(), "connected", false);
        Rig.forgetNetworks();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        for (String key : new String[]{"video_list", "cam_hw_ver", "STORAGE_MAP_INDICATION", "STORAGE_SETTING_VIDEO_SPEED_UNIT"}) {
            KeyValueFacade.remove(key);
        }
        KeyValueFacade.put("player_guide", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // each test's clock starts at the same time: no tap counts as a rapid repeat of the last test's
        ReflectionHelpers.setStaticField(FormatUtils.class, "lastCallTime", 0L);
        ReflectionHelpers.setStaticField(DriveInfoCache2.class, "instance", null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(56_000, 0));
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        screens.forEach(ActivityController::destroy);
        cam.stop();
        System.clearProperty("roav.hosts");
    }

    /**
     * The phone is on the camera's Wi-Fi and the app has synced the camera's identity (its socket,
     * another part's job, is left out): a C2 Pro records GPS beside its clips, so gauges and maps are offered.
     */
    void joinCamera() {
        Rig.joinWifi(cam.ssid());
        KeyValueFacade.put("cam_hw_ver", cam.hardware());
        ReflectionHelpers.setField(DeviceManager.getInstance(), "connected", true);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Opens the camera list and taps the clip at a row: the detail screen it starts. */
    VideoDetailActivity detailOf(int row) throws InterruptedException {
        VideoListActivity list = open(VideoListActivity.class, new Intent());
        waitFor(() -> !list.videoAdapter.getData().isEmpty());
        VideoListScreenTest.tap(list, row);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return open(VideoDetailActivity.class, intent);
    }

    /** Waits until the player plays the clip of the camera's card at that path. */
    void waitPlaying(VideoDetailActivity detail, String path) throws InterruptedException {
        DataSource clip = DataSource.toDataSource(cam.hosts().replaceAll(".*9090=([^,]*).*", "$1") + path);
        waitFor(() -> GSYVideoManager.instance().getMediaPlayer() != null
                && clip.equals(shadowOf(GSYVideoManager.instance().getMediaPlayer().getInternalMediaPlayer()).getDataSource())
                && detail.playerController.getActivePlayer().getCurrentState() == 2);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        CamJobsTest.waitFor(done);
    }

    static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }
}
