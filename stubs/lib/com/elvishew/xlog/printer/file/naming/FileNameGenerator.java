/*
 * Stand-in for the xlog logging library (com.elvishew:xlog), which no registry here serves.
 * Own small replacement with only the members this app calls: printing to android.util.Log and
 * appending to the files that LogConfig asks for.
 */
package com.elvishew.xlog.printer.file.naming;

public interface FileNameGenerator {
    /** Name of the file that a log of this level, written at this time, goes to. */
    String generateFileName(int logLevel, long timeMillis);
}
