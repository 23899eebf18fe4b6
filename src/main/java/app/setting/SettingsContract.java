package app.setting;

import com.nortetia.roav.sdk.calverel.setting.model.SettingEntry;

import app.base.presenter.BasePresenter2;
import app.setting.view.SettingView;

/**
 * Presenter contract for SettingView; getSettingEntry is the only call that returns data.
 */
public interface SettingsContract extends BasePresenter2<SettingView> {
    void resetSettings();

    void setResolution(int index);

    void setSensitivity(int index);

    void setVolume(int index);

    void setBrightness(int index);

    void setAudioRecord(boolean value);

    void setRecordTime(int index);

    void setLoopRecord(boolean value);

    SettingEntry getSettingEntry();

    void refresh();
}
