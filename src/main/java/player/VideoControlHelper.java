package player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;

/**
 * Turns the screen of the player's activity with the device, and to landscape or back on request.
 * While disabled, turning the device changes nothing.
 */
public class VideoControlHelper {
    private final Activity activity;
    private final OrientationEventListener orientationListener;
    private boolean enabled = true;
    private boolean landscape;
    private boolean requestedByUser;

    public VideoControlHelper(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (!enabled || rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Held upright (within 30 degrees) is portrait, unless landscape was requested and the device
                // has not been turned since; turned 60 to 120 degrees either way is landscape.
                if (rotation <= 30 || rotation >= 330) {
                    if (!requestedByUser) {
                        backToPortrait();
                    }
                } else if (rotation >= 240 && rotation <= 300) {
                    requestedByUser = false;
                    setLandscape(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (rotation >= 60 && rotation <= 120) {
                    requestedByUser = false;
                    setLandscape(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };
        orientationListener.enable();
    }

    private void setLandscape(int orientation) {
        landscape = true;
        activity.setRequestedOrientation(orientation);
    }

    /** Landscape when in portrait, else portrait. */
    public void toggleFullscreen() {
        if (landscape) {
            backToPortrait();
        } else {
            requestedByUser = true;
            setLandscape(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void backToPortrait() {
        if (landscape) {
            landscape = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void releaseListener() {
        orientationListener.disable();
    }
}
