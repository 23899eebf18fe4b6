/*
 * Stand-in for the xlog logging library (com.elvishew:xlog), which no registry here serves.
 * Own small replacement with only the members this app calls: printing to android.util.Log and
 * appending to the files that LogConfig asks for.
 */
package com.elvishew.xlog;

public class LogConfiguration {

    /** Lowest android.util.Log priority that is printed. */
    final int logLevel;
    final String tag;

    LogConfiguration(Builder builder) {
        logLevel = builder.logLevel;
        tag = builder.tag;
    }

    public static class Builder {
        private int logLevel = android.util.Log.VERBOSE;
        private String tag = "X-LOG";

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfiguration build() {
            return new LogConfiguration(this);
        }
    }
}
