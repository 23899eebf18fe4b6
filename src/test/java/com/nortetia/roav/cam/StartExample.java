/*
 * Runs one launch from start to finish and renders the screen it reaches. A CloudServer on a free
 * port takes the cloud host's place through a system property, the launcher is set up, and the
 * Intent it started builds the next screen, passed in unchanged. The main looper is then idled so
 * queued work finishes before drawing. The decor view is measured and laid out at the display size
 * set by the qualifiers, drawn into a bitmap and written as a PNG. The finally block clears the
 * property and stops the server even if a step throws.
 */
package com.nortetia.roav.cam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.nortetia.roav.sdk.calverel.RoavCamConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import cloud.CloudServer;

/**
 * The start example (not part of the test run): starts the cloud stand-in, launches the app's
 * launcher with the real Application and manifest, opens the screen it leads to and saves that
 * screen as target/screens/&lt;Screen&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartExample {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        CloudServer cloud = CloudServer.start(0);
        // The property maps the host name on the left of = to the local server's url.
        System.setProperty(RoavCamConfig.HOSTS_PROPERTY, "https://cloud.example=" + cloud.url());
        try {
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Passing next keeps the extras the launcher put in its Intent.
            Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View root = screen.getWindow().getDecorView();
            int width = screen.getResources().getDisplayMetrics().widthPixels;
            int height = screen.getResources().getDisplayMetrics().heightPixels;
            // At xxhdpi (3x), 360 by 640 dp comes to 1080 by 1920 px, and EXACTLY makes the root
            // take that whole frame.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + screenClass.getSimpleName() + ".png");
            // Creates target/screens if it is missing; the result is not checked.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("The app started at " + screenClass.getSimpleName() + ", saved as " + file);
        } finally {
            System.clearProperty(RoavCamConfig.HOSTS_PROPERTY);
            cloud.stop();
        }
    }
}
