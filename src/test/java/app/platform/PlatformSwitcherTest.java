/*
 * Checks getPlatformType on the PlatformSwitcher singleton: an empty or null SSID gives -1, and
 * each sample prefix maps to 1, 2 or 0 whether the SSID is quoted or not.
 */
package app.platform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chip family picked from the camera's SSID (quoted as WifiInfo gives it, or not).
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformSwitcherTest {

    @Test
    public void ssidPicksTheChip() {
        PlatformSwitcher switcher = PlatformSwitcher.getInstance();
        assertEquals(-1, switcher.getPlatformType(""));
        assertEquals(-1, switcher.getPlatformType(null));
        assertEquals(1, switcher.getPlatformType("\"RoavC2Pro_3F2A0C\""));
        assertEquals(2, switcher.getPlatformType("RoavA0_3F2A0C"));
        assertEquals(0, switcher.getPlatformType("\"RoavC1_3F2A0C\""));
        assertEquals(0, switcher.getPlatformType("RoavA1_0C"));
    }
}
