/*
 * Launches TestActivity under Robolectric and checks that its content view has a child after
 * setup. It then pins two generated resource constants and the app_name text, so renumbered
 * resources or a changed name make this test fail.
 */
package com.nortetia.roav.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void screenInflatesItsLayoutAndIdsKeepTheirNumbers() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        assertNotNull(((android.view.ViewGroup) content).getChildAt(0));
        // numbers the first commit's code was compiled against
        assertEquals(2131296264, com.nortetia.roav.sdk.calverel.R.id.Rl_forget_password);
        assertEquals(0x7f10003a, com.nortetia.roav.sdk.calverel.R.string.app_name);
        assertEquals("RoavCam", activity.getString(com.nortetia.roav.sdk.calverel.R.string.app_name));
    }
}
