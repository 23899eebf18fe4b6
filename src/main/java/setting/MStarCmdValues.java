package setting;

/**
 * The values of the MStar camera's Config.cgi settings. A setting's index in the app is its
 * position in the table; replies are matched by containment, so no entry may contain another
 * entry of its own table, except in WATERMARK_VALUES.
 */
public class MStarCmdValues {

    public static final String[] VIDEO_RES_VALUES = {"1440P30fps", "1080P30fps", "720P30fps"};

    /** MIC_VALUES[0] is on, MIC_VALUES[1] off. */
    public static final String[] MIC_VALUES = {"ON", "OFF"};

    public static final String[] GSENSOR_VALUES = {"OFF", "LOW", "MID", "HIGH"};

    public static final String[] PARK_MODE_VALUES = {"OFF", "ON"};

    public static final String[] CLIP_TIME_VALUES = {"1MIN", "3MIN", "5MIN", "10MIN"};

    public static final String[] LCD_POWER_SAVE_VALUES = {"OFF", "30SEC", "60SEC"};

    /** Stamp off, logo, date, date and logo: the logo counts as the watermark. */
    public static final String[] WATERMARK_VALUES = {"OFF", "LOGO", "DATE", "DATELOGO"};
}
