/*
 * Stand-in for the xlog logging library (com.elvishew:xlog), which no registry here serves.
 * Own small replacement with only the members this app calls: printing to android.util.Log and
 * appending to the files that LogConfig asks for.
 */
package com.elvishew.xlog.printer.file.naming;

public class LevelFileNameGenerator implements FileNameGenerator {
    private static final String[] NAMES = {"", "", "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT"};

    @Override
    public String generateFileName(int logLevel, long timeMillis) {
        return logLevel >= 2 && logLevel < NAMES.length ? NAMES[logLevel] : "LOG";
    }
}
