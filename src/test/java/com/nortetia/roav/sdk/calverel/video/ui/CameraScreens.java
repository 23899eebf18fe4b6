package com.nortetia.roav.sdk.calverel.video.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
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

import app.calverel.cam.CamServiceRouter;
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
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        for (String key : new String[]{"video_list", "cam_hw_ver", "STORAGE_MAP_INDICATION", "STORAGE_SETTING_VIDEO_SPEED_UNIT"}) {
            KeyValueFacade.remove(key);
        }
        KeyValueFacade.put("player_guide", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(56_000, 0));
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        screens.forEach(ActivityController::destroy);
        cam.stop();
        System.clearProperty("roav.hosts");
    }

    /** A pro model records GPS beside its clips: gauges and maps are offered. */
    static void proModel() {
        KeyValueFacade.put("cam_hw_ver", "RoavC2Pro_HW_V1.0");
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }
}
