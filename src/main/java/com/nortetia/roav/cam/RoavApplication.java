/*
 * Application entry point for the camera app. BaseApplication.onCreate stores the singleton and
 * calls initialize, which loads RoavCamConfig2 through ConfigLoader under the name app.config. It
 * then sets up file logging, routes the key-value store's log output to Logger, starts Statistics,
 * initialises the image loader with a CamSocketFactory and logs the config with the app version.
 * Afterwards onCreate runs an AppInitializer, and onTerminate clears the singleton and tears that
 * initializer down.
 */
package com.nortetia.roav.cam;

import android.content.Context;

import androidx.multidex.MultiDex;

import app.keyvalue.KeyValueConfig;
import app.keyvalue.KeyValueFacade;
import app.keyvalue.KeyValueListener;
import app.statistics.Statistics;
import app.statistics.StatisticsConfig;
import statistics.StatisticsLogger;
import app.util.DeviceUtils;
import app.util.FileUtils;

import com.dortevex.base.infra.log.LogConfig;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.vpnservice.CamSocketFactory;

import config.AppInitializer;

import imageloader.ImageLoaderHelper;

import java.io.File;

import configloader.ConfigLoader;

/**
 * @Description: Cam 应用的 Application
 */
public class RoavApplication extends BaseApplication {

    private AppInitializer component;

    /**
     * Initialises KeyValueFacade with a listener that forwards its info and error messages to
     * Logger.
     */
    private void initLogger() {
        KeyValueFacade.init(this,
                new KeyValueConfig.Builder()
                        .setLogger(new KeyValueListener() {
                            @Override
                            public void info(String tag, String msg) {
                                Logger.info(tag, msg);
                            }

                            @Override
                            public void error(String tag, String msg, Throwable throwable) {
                                Logger.error(tag, msg, throwable);
                            }
                        })
                        .build()
        );
    }

    /**
     * Production builds log with no storage path and the ChangelessFile policy; other run modes
     * use the DateFile policy under the external Roav/Log directory. The common tag is className,
     * which BaseApplication.onCreate sets before initialize runs.
     */
    private void configureLog(RoavCamConfig2 hostConfig) {
        File extFile = FileUtils.getExternalSubDir("Roav/Log");
        // When no external subdirectory is available, the fixed path below is used instead.
        String extDir = extFile != null ? extFile.getAbsolutePath() : "/sdcard/Roav/Log";
        // @formatter:off
        LogConfig config = new LogConfig.LogConfigBuilder()
                                .level(hostConfig.logLevel)
                                .commonTag(className)
                                .storageName("RoavCamLog")
                                .storagePath(hostConfig.isProduction() ? null : extDir)
                                .storagePolicy(hostConfig.isProduction() ? LogConfig.StoragePolicy.ChangelessFile : LogConfig.StoragePolicy.DateFile)
                                .build();
        // @formatter:on

        Logger.init(config);
    }

    /**
     * Starts Statistics with gaDispatchSecs as the dispatch period, the device id, statisticsId as
     * the key, and a logger that forwards info messages to Logger.
     */
    private void configureNetwork(RoavCamConfig2 config) {
        StatisticsConfig config2 = new StatisticsConfig.Builder()
                .setDispatchPeriod(config.gaDispatchSecs)
                .setDeviceId(DeviceUtils.getDeviceId())
                .setStatisticsKey(config.statisticsId)
                .setLogger(new StatisticsLogger() {
                    @Override
                    public void info(String tag, String msg) {
                        Logger.info(tag, msg);
                    }
                })
                .build();

        Statistics.init(getApplicationContext(), config2);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex as soon as the base context is attached, before onCreate runs, so that
        // classes in secondary dex files can load.
        MultiDex.install(this);
    }

    /**
     * @Description: Initialize the host app
     */
    @Override
    protected void initialize() {
        // Loaded first because logging, statistics and the debug line below all read it; assigning
        // config also makes BaseApplication.getConfig return it.
        RoavCamConfig2 hostConfig = new ConfigLoader().load(this, "app.config", RoavCamConfig2.class);
        config = hostConfig;

        // Logger.init runs before the key-value store and Statistics are set up, so the messages
        // they forward reach a configured Logger.
        configureLog(hostConfig);

        initLogger();

        configureNetwork(hostConfig);

        ImageLoaderHelper.init(getApplicationContext(), new CamSocketFactory());

        Logger.debug(className, "config=" + hostConfig
                + ", versionCode=" + DeviceUtils.getVersionCode(this)
                + ", versionName=" + DeviceUtils.getVersionName(this));

        hostConfig.isProduction();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        component = new AppInitializer();
        component.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        instance = null;
        if (component != null) {
            component.onTerminate();
        }
        component = null;
    }

}
