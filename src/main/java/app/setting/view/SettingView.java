package app.setting.view;

import com.nortetia.roav.sdk.calverel.setting.model.SettingEntry;

/**
 * Camera settings screen as SettingPresenter sees it: each result carries the value the camera
 * confirmed, or on failure the last confirmed one.
 */
public interface SettingView {
    void onSettingsQueried(boolean success, SettingEntry entry);

    void onVideoQualityResult(boolean success, int videoQuality);

    void onGsensorResult(boolean success, int gsensorSensitive);

    void onParkingMonitorResult(boolean success, int parkingMonitoring);

    void onLoopRecordingResult(boolean success, int loopRecording);

    void onScreenOffResult(boolean success, int screenOff);

    void onAudioResult(boolean success, boolean audioOn);

    void onWatermarkResult(boolean success, boolean watermarkOn);

    void onBatteryProtectionResult(boolean success, boolean batteryProtectionOn);

    void onFormatResult(boolean success);

    /**
     * The camera link changed; the screen re-reads what depends on it.
     */
    void refreshUi();
}
