/*
 * Checks the two-page guide shown by SplashActivity. The stored guide-seen key is cleared before
 * and after each test, so every test starts with the guide unseen and leaves nothing behind. Page
 * buttons are found through the tags the pager's fragments carry. Tapping the first page's button
 * moves the pager to page 1, and tapping the last stores 1 under the key. With no camera, the last
 * page starts the device list for a result and the guide stays open until that result returns;
 * with the camera's Wi-Fi joined, it goes home and finishes at once.
 */
package com.nortetia.roav.sdk.calverel.splash.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;
import com.nortetia.roav.sdk.calverel.home.ui.Rig;
import com.nortetia.roav.sdk.calverel.wifi.ui.ConnectStatus;
import com.nortetia.roav.sdk.calverel.wifi.ui.DeviceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.keyvalue.KeyValueFacade;

/**
 * The guide: its pages are stepped through with their buttons; the last one marks the guide seen
 * and goes home when a camera is connected, else to the device list.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * The same method runs as both setup and teardown, so the key is gone both before and after
     * each test.
     */
    @Before
    @After
    public void guideNotSeen() {
        KeyValueFacade.remove("STORAGE_VERSION_CODE");
    }

    private static TextView button(SplashActivity guide, int page) {
        // "android:switcher:<pager id>:<position>" is the tag that FragmentPagerAdapter gives each
        // page fragment, so a page's button can be found by position.
        Fragment fragment = guide.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
        return fragment.getView().findViewById(R.id.btn_next);
    }

    /** Pages to the last one and taps its button; returns the screen that opens. */
    private static Intent stepThrough(SplashActivity guide) {
        assertEquals(guide.getString(R.string.next_step), button(guide, 0).getText().toString());
        button(guide, 0).performClick();
        // Idling the main looper applies the posted page change before the pager's position is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, guide.viewPager.getCurrentItem());
        assertEquals(guide.getString(R.string.connect_a_device), button(guide, 1).getText().toString());
        button(guide, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The -1 default makes a missing key fail the check instead of passing on some other
        // stored value.
        assertEquals(1, (int) KeyValueFacade.get("STORAGE_VERSION_CODE", -1));
        // Read from the for-result queue, so the caller can later pass a result back for this same
        // intent.
        return shadowOf(guide).getNextStartedActivityForResult().intent;
    }

    @Test
    public void withoutACameraTheLastPageOpensTheDeviceListAndItsReturnGoesHome() {
        SplashActivity guide = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent list = stepThrough(guide);
        assertEquals(DeviceListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(ConnectStatus.ConnectNotif.toString(), list.getStringExtra("connect_status"));
        // The guide waits for the device list to return before it leaves.
        assertFalse(guide.isFinishing());

        // A result code of 0 is enough to send the guide home and close it.
        shadowOf(guide).receiveResult(list, 0, null);
        assertEquals(CamHomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void withACameraConnectedTheLastPageGoesHome() {
        // The camera's Wi-Fi is joined before the guide is built, so the last page sees a camera
        // and skips the device list.
        Rig.joinWifi("Roav_DashCam_A1");

        SplashActivity guide = Robolectric.buildActivity(SplashActivity.class).setup().get();
        button(guide, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        button(guide, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Here home is a plain start, not a start for a result, and the guide finishes right away.
        assertEquals(CamHomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
