/*
 * App-level configuration whose fields are annotated with ConfigField for ConfigLoader, which
 * RoavApplication uses to load it; the package-private fields are read directly by
 * RoavApplication.
 */
package com.nortetia.roav.cam;

import config.BaseConfig;

import configloader.ConfigField;

/**
 * @Description: App 级别的配置
 */
public class RoavCamConfig2 extends BaseConfig {

    @ConfigField
    public String runMode;

    @ConfigField
    boolean crashReport;

    @ConfigField
    public int gaDispatchSecs;

    @ConfigField
    int logLevel;

    @ConfigField
    String buglyAppid;

    @ConfigField
    String statisticsId;

    @Override
    public boolean isProduction() {
        // The check is case-insensitive, so a runMode of "PR" or "pr" counts as production, while
        // a null runMode yields false.
        return "pr".equalsIgnoreCase(runMode);
    }

    @Override
    public String toString() {
        return "RoavCamConfig{" +
                "run_mode='" + runMode + '\'' +
                ", crash_report=" + crashReport +
                ", ga_dispatch_secs=" + gaDispatchSecs +
                ", log_level=" + logLevel +
                ", bugly_appid='" + buglyAppid + '\'' +
                ", statistics_id='" + statisticsId + '\'' +
                '}';
    }
}
