/*
 * Drives the setting screen's views from outside the activity. It toggles the loading overlay and
 * shows or hides the password row by Wi-Fi connection and firmware support. It also copies a
 * SettingEntry into switches and labels while reporting the values to Statistics. It reads and
 * writes view fields of the SettingActivity it is given, so calls must come after those views are
 * bound and run on the UI thread that owns them.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.camera.storage.FileNameUtils;
import app.camera.storage.WifiUtils;
import app.device.DeviceManager;
import app.statistics.Statistics;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.setting.model.SettingEntry;

public class SettingUiHelper {

    private static final String LOG_TAG = "SettingUiHelper";

    private SettingActivity activity;
    private Handler handler;

    public SettingUiHelper(SettingActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    void hideLoading() {
        Logger.log(LOG_TAG, "hide loading");

        activity.viewLoading.setVisibility(View.GONE);
        activity.barCircle.setVisibility(View.GONE);
    }

    /**
     * Loading state is read back from viewLoading alone, so barCircle's visibility does not affect
     * the result; showLoading and hideLoading keep both views in step.
     */
    boolean isLoading() {
        return activity.viewLoading.getVisibility() == View.VISIBLE;
    }

    void showLoading() {
        Logger.log(LOG_TAG, "show loading");

        activity.viewLoading.setVisibility(View.VISIBLE);
        activity.barCircle.setVisibility(View.VISIBLE);
    }

    void updatePasswordView() {
        boolean connected = WifiUtils.isConnected();
        // The firmware version is only checked while a camera is connected
        activity.vPasswordWithivider.setVisibility(connected && DeviceManager.getInstance().isVersionSupported() ? View.VISIBLE : View.GONE);
    }

    void bindEntry(SettingEntry entry) {

        // A null entry leaves every view and every statistic untouched rather than resetting them.
        if (entry == null) return;
        final Context context = activity.getApplicationContext();

        activity.switchAudio.setChecked(entry.audioOn);
        activity.switchWatermark.setChecked(entry.watermarkOn);

        // Each label shows the text FileNameUtils derives from the raw entry value using the
        // application context.
        activity.tvVideoQuality.setText(FileNameUtils.getVideoQualityItem(context, entry.videoQuality));
        activity.tvSensitive.setText(FileNameUtils.getGSensorSensitivity(context, entry.gsensorSensitive));
        activity.tvParkingMonitoring.setText(FileNameUtils.getParkingMonitorItem(context, entry.parkingMonitoring));
        activity.tvLoopRecording.setText(FileNameUtils.getLoopRecordingItem(context, entry.loopRecording));
        activity.tvScreenOff.setText(FileNameUtils.getScreenOffItem(context, entry.screenOff));

        // Statistics receives the same On/Off and label strings shown on screen; battery
        // protection is reported here even though no view for it is set in this method.
        Statistics.reportEvent("setting_audio", entry.audioOn ? "On" : "Off");
        Statistics.reportEvent("setting_watermark", entry.watermarkOn ? "On" : "Off");
        Statistics.reportEvent("setting_battery_protection", entry.batteryProtectionOn ? "On" : "Off");
        Statistics.reportEvent("setting_quality", FileNameUtils.getVideoQualityItem(context, entry.videoQuality));
        Statistics.reportEvent("setting_sensitive", FileNameUtils.getGSensorSensitivity(context, entry.gsensorSensitive));
        Statistics.reportEvent("setting_screen_off", FileNameUtils.getScreenOffItem(context, entry.screenOff));
    }
}
