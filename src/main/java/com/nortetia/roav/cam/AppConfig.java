/*
 * Holds app settings as @ConfigField members of a BaseConfig subclass. isProduction checks the run
 * mode, and toString prints all six fields.
 */
package com.nortetia.roav.cam;

import configloader.ConfigField;
import config.BaseConfig;

public class AppConfig extends BaseConfig {
    private static final String MODE_PR = "pr";

    @ConfigField
    public String run_mode;

    @ConfigField
    boolean crash_report;

    @ConfigField
    public int ga_dispatch_secs;

    @ConfigField
    int log_level;

    @ConfigField
    String bugly_appid;

    @ConfigField
    String statistics_id;

    @Override
    public boolean isProduction() {
        // Calling equalsIgnoreCase on the constant means a null run_mode gives false instead of
        // throwing. "PR" gives true and "dev" gives false.
        return MODE_PR.equalsIgnoreCase(run_mode);
    }

    @Override
    public String toString() {
        return "RoavCamConfig{" +
                "run_mode='" + run_mode + '\'' +
                ", crash_report=" + crash_report +
                ", ga_dispatch_secs=" + ga_dispatch_secs +
                ", log_level=" + log_level +
                ", bugly_appid='" + bugly_appid + '\'' +
                ", statistics_id='" + statistics_id + '\'' +
                '}';
    }
}
