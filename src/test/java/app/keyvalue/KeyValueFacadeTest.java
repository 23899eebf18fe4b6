package app.keyvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.paperdb.Paper;

/**
 * Values put through the facade are kept in Paper's "global" book on disk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyValueFacadeTest {

    @Test
    public void valueIsReadBackAfterANewInit() {
        Context context = RuntimeEnvironment.getApplication();
        KeyValueFacade.init(context, new KeyValueConfig.Builder().build());
        assertTrue(KeyValueFacade.putString("cam_version", "V1.2"));

        // a new start: Paper set up again, the facade's second init ignored
        Paper.init(context);
        KeyValueFacade.init(context, new KeyValueConfig.Builder().build());

        assertEquals("V1.2", KeyValueFacade.get("cam_version", ""));
        assertTrue(KeyValueFacade.remove("cam_version"));
        assertEquals("none", KeyValueFacade.get("cam_version", "none"));
    }
}
