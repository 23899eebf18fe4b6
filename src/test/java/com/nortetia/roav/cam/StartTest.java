/*
 * Drives the app's launcher through Robolectric and checks which screen each stored flag state
 * leads to. With no licence flag stored, the launcher opens LicenceActivity. With the flag stored
 * but no version code, it opens SplashActivity. After acceptance it opens CamHomeActivity.
 * freshInstall removes both KeyValueFacade keys around every test, so each test starts from none
 * of them being stored. The remaining tests check that application startup left job 1 pending for
 * RoavService, and that the licence screen's options menu handles only the up item.
 */
package com.nortetia.roav.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MenuItem;

import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.account.login.LoginActivity;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;
import com.nortetia.roav.sdk.calverel.home.ui.Rig;
import com.nortetia.roav.sdk.calverel.service.RoavService;
import com.nortetia.roav.sdk.calverel.splash.ui.LicenceActivity;
import com.nortetia.roav.sdk.calverel.splash.ui.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import app.keyvalue.KeyValueFacade;

/**
 * The app's start through the launcher: licence first, the guide until it has been seen, then home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Running both before and after each test means neither a key left by another test class nor
     * one written here changes which screen launch() reports.
     */
    @Before
    @After
    public void freshInstall() {
        // The key is removed exactly as spelled here; a different spelling would leave the app's
        // stored value in place.
        KeyValueFacade.remove("STORAGE_WHEATHER_ACCECPT_LICENCE");
        KeyValueFacade.remove("STORAGE_VERSION_CODE");
    }

    /** Starts the launcher and returns the screen it opened; the launcher itself is gone. */
    static String launch() {
        // setup() takes the activity through create, start and resume, which is where the launcher
        // chooses a screen and finishes itself.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return Rig.next(launcher);
    }

    @Test
    public void firstStartShowsTheLicenceWhoseAcceptanceOpensLoginAndIsNotAskedAgain() {
        assertEquals(LicenceActivity.class.getName(), launch());

        LicenceActivity licence = Robolectric.buildActivity(LicenceActivity.class).setup().get();
        licence.findViewById(R.id.btn_eula_accept).performClick();
        // Idling the main looper lets work the click posted run before the started screen and the
        // stored flag are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), Rig.next(licence));
        assertTrue(licence.isFinishing());
        // The default false is returned when nothing was stored, so this passes only if the accept
        // tap wrote the flag.
        assertTrue(KeyValueFacade.get("STORAGE_WHEATHER_ACCECPT_LICENCE", false));

        // The test stored no version code itself, yet the second launch goes home, so the accept
        // tap alone leaves the launcher nothing that routes to the licence or the guide.
        assertEquals(CamHomeActivity.class.getName(), launch());
    }

    @Test
    public void anAcceptedLicenceWithTheGuideUnseenOpensTheGuideAndAcceptingAgainGoesHome() {
        // The licence flag is stored without a version code, which is the case that routes to
        // SplashActivity.
        KeyValueFacade.put("STORAGE_WHEATHER_ACCECPT_LICENCE", true);
        assertEquals(SplashActivity.class.getName(), launch());

        // With version code 1 stored, the same accept tap opens CamHomeActivity instead of the
        // LoginActivity it opened in the first test.
        KeyValueFacade.put("STORAGE_VERSION_CODE", 1);
        LicenceActivity licence = Robolectric.buildActivity(LicenceActivity.class).setup().get();
        licence.findViewById(R.id.btn_eula_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CamHomeActivity.class.getName(), Rig.next(licence));
    }

    @Test
    public void theAppStartSchedulesTheServiceJobWhichListensToTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // The test schedules nothing itself, so a pending job with id 1 exists only if it was
        // scheduled while the application was created; a missing job makes the next line fail on
        // null.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(RoavService.class.getName(), job.getService().getClassName());

        // Only create() runs, so this checks what onCreate and onStartJob set up, not later
        // lifecycle steps.
        RoavService service = Robolectric.buildService(RoavService.class).create().get();
        assertFalse(service.onStartJob(null));
        assertTrue(EventBus.getDefault().isRegistered(service));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)));
        // EventBus.getDefault() is process-wide, so the registration is removed here rather than
        // left to outlive this test.
        EventBus.getDefault().unregister(service);
    }

    @Test
    public void theHeadersUpButtonLeavesTheScreenAndOtherItemsAreLeftToIt() {
        LicenceActivity licence = Robolectric.buildActivity(LicenceActivity.class).setup().get();
        // A menu id other than android.R.id.home is reported as not handled and leaves the screen
        // open.
        assertFalse(licence.onOptionsItemSelected(new RoboMenuItem(R.id.btn_eula_accept)));
        assertFalse(licence.isFinishing());

        MenuItem up = new RoboMenuItem(android.R.id.home);
        assertTrue(licence.onOptionsItemSelected(up));
        // The finish is checked only after idling the main looper, so work posted by the handler
        // has run first.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(licence.isFinishing());
    }
}
