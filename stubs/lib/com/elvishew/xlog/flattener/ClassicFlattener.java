/*
 * Stand-in for the xlog logging library (com.elvishew:xlog), which no registry here serves.
 * Own small replacement with only the members this app calls: printing to android.util.Log and
 * appending to the files that LogConfig asks for.
 */
package com.elvishew.xlog.flattener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** One line per log: time, level letter, tag and message. */
public class ClassicFlattener {

    private static final String LEVELS = "??VDIWEA";

    /** Used only under the lock of the one FilePrinter this flattener belongs to (not thread-safe). */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public CharSequence flatten(long timeMillis, int logLevel, String tag, String message) {
        // the phone's current zone, as a format made for each line would take
        timeFormat.setTimeZone(TimeZone.getDefault());
        String time = timeFormat.format(new Date(timeMillis));
        char level = logLevel >= 0 && logLevel < LEVELS.length() ? LEVELS.charAt(logLevel) : '?';
        return time + ' ' + level + '/' + tag + ": " + message;
    }
}
