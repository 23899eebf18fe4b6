/*
 * Presenter contract for the camera settings screen. It queries the current settings, changes each
 * setting by option index or on/off flag, returns the current SettingEntry and formats the camera.
 */
package app.setting;

import com.nortetia.roav.sdk.calverel.setting.model.SettingEntry;

import presenter.BasePresenter2;
import app.setting.view.SettingView;

public interface SettingsContract extends BasePresenter2<SettingView> {
    void queryCamSettings();

    void setVideoQuality(int index);

    void setGsensorSensitive(int index);

    void setParkingMonitoring(int index);

    void setScreenOff(int index);

    void setAudio(boolean value);

    void setLoopRecording(int index);

    void setWatermark(boolean value);

    SettingEntry getSettingEntry();

    void formatCamera();
}
