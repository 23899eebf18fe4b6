package player;

/**
 * Whether the player decodes with the device's hardware codecs (MediaCodec).
 */
public class MediaCodecConfig {
    private static boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
