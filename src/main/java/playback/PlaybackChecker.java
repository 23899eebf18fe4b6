package playback;

import compress.VideoCompressor;

/**
 * Size estimates of a shared clip.
 */
public class PlaybackChecker {

    /** Megabytes of a clip of the given seconds compressed to width x height. */
    public static float estimateSize(long seconds, int width, int height) {
        return seconds * (float) VideoCompressor.bitRate(width, height) / 8f / 1024f / 1024f;
    }
}
