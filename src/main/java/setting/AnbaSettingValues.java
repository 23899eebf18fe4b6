package setting;

/**
 * The text values the Anba camera uses for its settings (msg_id 6 reads them, msg_id 8 sets
 * them). A setting's index in the app is its position in the table.
 */
public class AnbaSettingValues {

    public static final String[] VIDEO_RES = {"1920x1080P30", "1280x720P30", "640x360P30"};

    /** MIC[0] is on, MIC[1] off. */
    public static final String[] MIC = {"on", "off"};

    public static final String[] GSENSOR = {"off", "low", "middle", "high"};

    public static final String[] PARKING_MODE = {"off", "on"};

    public static final String[] LCD_AUTO_OFF = {"off", "30s", "60s"};

    public static final String[] VIDEO_LOOP = {"1min", "3min", "5min"};

    /** The sound setting is a list; either entry in it means the camera's sounds are on. */
    public static final String[] SOUND = {"power_on", "key_tone"};
}
