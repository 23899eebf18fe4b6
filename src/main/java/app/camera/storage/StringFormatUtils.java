/*
 * Wraps text in double quotes and formats strings with Locale.US, whatever the device locale.
 */
package app.camera.storage;

import java.util.Locale;

public class StringFormatUtils {

    public static String quote(String raw) {
        return "\"" + raw + "\"";
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
