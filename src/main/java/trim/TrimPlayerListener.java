package trim;

/**
 * Told when the trim player starts or stops playing.
 */
public interface TrimPlayerListener {
    void onPlayingChanged(boolean isPlaying);
}
