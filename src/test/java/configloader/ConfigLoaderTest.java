/*
 * Loads the "app.config" asset through ConfigLoader into RoavCamConfig2 and into a local test
 * class, and checks both the filled values and that fields without @ConfigField stay null. The
 * @Config line makes Robolectric use the framework Application class instead of the manifest's own
 * application.
 */
package configloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.nortetia.roav.cam.RoavCamConfig2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Config assets are JSON objects keyed by the names of the @ConfigField fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigLoaderTest {

    public static class Partial {
        @ConfigField
        public String runMode;
        public String statisticsId;
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appConfigIsFilledFromItsAsset() {
        RoavCamConfig2 app = new ConfigLoader().load(context, "app.config", RoavCamConfig2.class);
        assertTrue(app.isProduction());
        // Both values come from the app.config asset, read into the real config class.
        assertEquals(60, app.gaDispatchSecs);
    }

    @Test
    public void onlyAnnotatedFieldsAreFilled() {
        Partial partial = new ConfigLoader().load(context, "app.config", Partial.class);
        assertEquals("pr", partial.runMode);
        assertNull(partial.statisticsId);
    }
}
