/*
 * Stand-in for the xlog logging library (com.elvishew:xlog), which no registry here serves.
 * Own small replacement with only the members this app calls: printing to android.util.Log and
 * appending to the files that LogConfig asks for.
 */
package com.elvishew.xlog;

import android.util.Log;

import com.elvishew.xlog.printer.Printer;

public final class XLog {

    private static LogConfiguration config;
    private static Printer[] printers = new Printer[0];

    private XLog() {
    }

    public static synchronized void init(LogConfiguration logConfiguration, Printer... logPrinters) {
        config = logConfiguration;
        printers = logPrinters;
    }

    public static void d(String msg) {
        println(Log.DEBUG, msg);
    }

    public static void i(String msg) {
        println(Log.INFO, msg);
    }

    public static void w(String msg) {
        println(Log.WARN, msg);
    }

    public static void w(String format, Object... args) {
        println(Log.WARN, String.format(format, args));
    }

    public static void w(String msg, Throwable tr) {
        println(Log.WARN, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void e(String msg) {
        println(Log.ERROR, msg);
    }

    public static void e(String msg, Throwable tr) {
        println(Log.ERROR, msg + '\n' + Log.getStackTraceString(tr));
    }

    /** Messages below the configured level are dropped; the rest go to every printer. */
    private static synchronized void println(int level, String msg) {
        if (config == null || level < config.logLevel) {
            return;
        }
        for (Printer printer : printers) {
            printer.println(level, config.tag, msg);
        }
    }
}
