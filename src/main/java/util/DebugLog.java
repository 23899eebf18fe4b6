package util;

import android.util.Log;

/**
 * Debug lines of the player, under one tag.
 */
public class DebugLog {
    private static final String TAG = "GSYVideoPlayer";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
