/*
 * Stand-in for the xlog logging library (com.elvishew:xlog), which no registry here serves.
 * Own small replacement with only the members this app calls: printing to android.util.Log and
 * appending to the files that LogConfig asks for.
 */
package com.elvishew.xlog.flattener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One line per log: time, level letter, tag and message. */
public class ClassicFlattener {

    private static final String LEVELS = "??VDIWEA";

    public CharSequence flatten(long timeMillis, int logLevel, String tag, String message) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
        char level = logLevel >= 0 && logLevel < LEVELS.length() ? LEVELS.charAt(logLevel) : '?';
        return time + ' ' + level + '/' + tag + ": " + message;
    }
}
