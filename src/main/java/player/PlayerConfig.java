package player;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Settings of the process-wide player applied before each video is set up.
 */
public class PlayerConfig {
    /** Time allowed for a video to load before the playback counts as timed out, in ms. */
    private static final int PREPARE_TIME_OUT = 8000;

    public static void apply() {
        GSYVideoManager.instance().setTimeOut(PREPARE_TIME_OUT, true);
    }
}
