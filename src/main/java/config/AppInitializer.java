/*
 * Runs the app's start-up sequence and owns a crash handler that exports a log before the process
 * exits. init loads the RoavCam config and then, inside a guarded block, starts the SDK and
 * schedules a RoavService job. It installs the crash handler in non-debug builds, sets up DVR mode
 * and auto-connect callbacks, and loads FFmpeg. It then sets max-aspect metadata on tall screens.
 * onTerminate drops the handler references.
 */
package config;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.camera.storage.CameraStorage;
import app.camera.storage.DeviceInfo;
import app.camera.storage.LogExporter;
import app.camera.storage.ScreenUtils;
import app.calverel.autoconnect.AutoConnectCallbacks;
import dvr.mode.DvrModeController;
import configloader.ConfigLoader;
import sdk.SdkManager;
import upgrade.state.AppUpgradeState;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.sdk.calverel.service.RoavService;

import java.util.concurrent.TimeUnit;

public class AppInitializer {

    private static final String TAG = "AppInitializer";
    /**
     * Created on the first crash, so normal runs never build it.
     */
    private LogExporter crashLogger;
    /**
     * The handler that was installed before ours. The crash handler forwards to it so that the
     * platform's normal crash handling still runs.
     */
    private Thread.UncaughtExceptionHandler defaultCrashHandler;
    private Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            ex.printStackTrace();
            if (crashLogger == null) {
                crashLogger = new LogExporter(BaseApplication.getContext());
            }
            // The log is written under the crash path, and its location is logged before
            // forwarding.
            String path = crashLogger.exportLog(CameraStorage.getCrashPath());
            Logger.d(TAG, "Crash file path is : " + path);

            defaultCrashHandler.uncaughtException(thread, ex);
            // exit the application
            System.exit(1);
        }
    };

    private void scheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 1: scheduling again with the same id replaces the pending job.
        JobInfo.Builder builder = new JobInfo.Builder(1,
                new ComponentName(context, RoavService.class));
        // The job may start after 10 ms and must run by 15 ms, with no network needed. toMillis on
        // MILLISECONDS returns its argument unchanged.
        builder.setMinimumLatency(TimeUnit.MILLISECONDS.toMillis(10));
        builder.setOverrideDeadline(TimeUnit.MILLISECONDS.toMillis(15));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        // A failed job is retried with linear backoff starting at 10 minutes.
        builder.setBackoffCriteria(TimeUnit.MINUTES.toMillis(10), JobInfo.BACKOFF_POLICY_LINEAR);
        jobScheduler.schedule(builder.build());
    }

    private void initCrashHandler() {
        Logger.d(TAG, "init local crash handler");
        // The previous default must be saved before it is replaced, or the crash handler would
        // have nothing to forward to.
        defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    private void applyMaxAspectMetaData(Context context) {
        int heightPixels = ScreenUtils.getScreenHeight();
        int widthPixels = ScreenUtils.getScreenWidth();
        // Integer division: 2160/1080 and 2340/1080 both give 2 and go on, while 1920/1080 gives 1
        // and returns here. A width of 0 would throw ArithmeticException.
        if ((heightPixels / widthPixels) != 2) {// 高宽比整除为2的屏幕才需要设置 max_aspect
            return;
        }
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing package leaves appInfo null, which turns the printed exception into an
        // IllegalArgumentException.
        if (appInfo == null) {
            throw new IllegalArgumentException(" get application info = null, has no meta data! ");
        }
        appInfo.metaData.putString("android.max_aspect", "2.1");
    }

    /**
     * The config load sits outside the try, so its failure propagates; a failure inside the try (a
     * native FFmpeg library that cannot load included) is printed, the remaining steps in the
     * block are skipped, and applyMaxAspectMetaData still runs.
     */
    public void init(Application application) {
        // The loaded config is kept in a static field for the rest of the app to read.
        AppUpgradeState.config = new ConfigLoader().load(application, "roavcam.config", RoavCamConfig.class);
        Logger.log(TAG, "RoavCam config=" + AppUpgradeState.config);
        
        try {
            SdkManager.getInstance().init(application);
            scheduleJob(application);

            // Init the crash handler
            if (!BaseApplication.getConfig().isDebug()) {
                initCrashHandler();
            }
            Logger.log(TAG, "register app lication cycle. DeviceInfo=" + DeviceInfo.getDeviceInfoString());
            DvrModeController.getInstance().init();
            application.registerActivityLifecycleCallbacks(new AutoConnectCallbacks());

            // loadBinary reports through the handler, and both outcomes are only logged, so
            // start-up continues either way.
            FFmpeg.getInstance(application).loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    Logger.log(TAG, "init ffmpeg success");
                }

                @Override
                public void onFailure() {
                    Logger.log(TAG, "init ffmpeg fail");
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
        }

        // An IllegalArgumentException thrown here is not caught and propagates out of init.
        applyMaxAspectMetaData(application);
    }

    /**
     * Nulling crashHandler does not uninstall it, because the thread default still holds that
     * reference.
     */
    public void onTerminate() {
        Logger.d(TAG, "onTerminate");
        crashLogger = null;
        defaultCrashHandler = null;
        crashHandler = null;
    }
}
