/*
 * Keeps the dashcam's settings for a settings view and changes them through CamServiceRouter. Each
 * setter records the requested value in pendingSettings and sends a command, and EventBus handlers
 * on the main thread receive the outcome. On success, the pending value is copied into
 * currentSettings, reported to Statistics, saved to CameraStorage and passed to the view. On a
 * CommandFailEvent, the unchanged current value is reported and passed to the view with a false
 * flag. currentSettings starts from CameraStorage and is replaced whole by a successful query.
 */
package app.setting;

import app.camera.storage.CameraStorage;
import app.camera.storage.FileNameUtils;
import app.device2.DeviceRecord;
import app.statistics.Statistics;
import app.calverel.cam.CamServiceRouter;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.base.dvr.event.CommonCamCmdEvent;
import com.nortetia.roav.sdk.calverel.setting.event.QueryCamSettingsEvent;
import com.nortetia.roav.sdk.calverel.setting.model.SettingEntry;
import com.nortetia.roav.sdk.calverel.setting.vo.FormatCameraVo;
import com.nortetia.roav.sdk.calverel.setting.vo.QueryCamSettingsVo;
import com.nortetia.roav.sdk.calverel.setting.vo.SetBatteryProtectionVo;
import com.nortetia.roav.sdk.calverel.setting.vo.SetGsensorSensitiveVo;
import com.nortetia.roav.sdk.calverel.setting.vo.SetLoopRecordingVo;
import com.nortetia.roav.sdk.calverel.setting.vo.SetParkingMonitoringVo;
import com.nortetia.roav.sdk.calverel.setting.vo.SetScreenOffVo;
import com.nortetia.roav.sdk.calverel.setting.vo.SetVideoAudioVo;
import com.nortetia.roav.sdk.calverel.setting.vo.SetVideoQaulityVo;
import com.nortetia.roav.sdk.calverel.setting.vo.SetWatermarkVo;

import app.base.presenter.BasePresenter;
import app.event.CommandFailEvent;
import app.setting.view.SettingView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingPresenter extends BasePresenter<SettingView> implements SettingsContract {
    /**
     * Values confirmed by the camera or loaded from storage. getSettingEntry returns this entry,
     * and the failure handlers send its values back to the view.
     */
    private SettingEntry currentSettings;
    // Values sent to the camera; copied into currentSettings once the camera confirms them.
    private SettingEntry pendingSettings;

    /**
     * Loads the stored values at construction, so getSettingEntry has data before any camera query
     * answers.
     */
    public SettingPresenter() {
        initSettings();
    }

    /**
     * Fills currentSettings from CameraStorage field by field and resets pendingSettings to a
     * fresh entry. Calling it again therefore drops any requested values that were not yet
     * confirmed.
     */
    void initSettings() {
        currentSettings = new SettingEntry();
        currentSettings.audioOn = CameraStorage.isAudioEnabled();
        currentSettings.gsensorSensitive = CameraStorage.getGSensorSensitivity();
        currentSettings.parkingMonitoring = CameraStorage.getParkingMonitoring();
        currentSettings.loopRecording = CameraStorage.getLoopRecording();
        currentSettings.screenOff = CameraStorage.getScreenOff();
        currentSettings.soundOn = CameraStorage.isSoundEnabled();
        currentSettings.videoQuality = CameraStorage.getVideoQuality();
        currentSettings.watermarkOn = CameraStorage.isWatermarkEnabled();
        currentSettings.batteryProtectionOn = CameraStorage.isBatteryProtectionEnabled();
        pendingSettings = new SettingEntry();
    }

    @Override
    public void queryCamSettings() {
        // Each command takes a new transaction from CamUtils. A successful reply is handled by
        // onVo(QueryCamSettingsVo); a failure is only logged in onVo(CommandFailEvent).
        QueryCamSettingsEvent event = new QueryCamSettingsEvent(CamUtils.getTransaction());
        CamServiceRouter.getInstance().querySettings(event);
    }

    @Override
    public void setWatermark(boolean watermarkOn) {
        // Only the pending copy changes here. currentSettings keeps the old value until
        // onVo(SetWatermarkVo) sees a successful reply.
        pendingSettings.watermarkOn = watermarkOn;
        CommonCamCmdEvent event = new CommonCamCmdEvent();
        event.transaction = CamUtils.getTransaction();
        // The watermark goes through setWatermark with the boolean itself, where the other
        // setters pass a url string to sendCommand.
        CamServiceRouter.getInstance().setWatermark(watermarkOn, event, new SetWatermarkVo());
    }

    @Override
    public void formatCamera() {
        // Formatting stores no pending value, so its handlers only report the outcome to the view
        // and Statistics.
        sendCommand(CamServiceRouter.getInstance().getFormatSdUrl(), new FormatCameraVo());
    }

    @Override
    public void setLoopRecording(int mode) {
        // pendingSettings holds one value per field. Calling this with 1 and then 2 before any
        // reply means the first success handler commits 2.
        pendingSettings.loopRecording = mode;
        sendCommand(CamServiceRouter.getInstance().getLoopLengthUrl(mode), new SetLoopRecordingVo());
    }

    @Override
    public void setScreenOff(int mode) {
        // Both screen-off handlers later use this mode directly as an index into
        // R.array.arr_screen_off. It must therefore be a valid index: mode 1 is reported as the
        // array's second entry.
        pendingSettings.screenOff = mode;
        sendCommand(CamServiceRouter.getInstance().getScreenOffUrl(mode), new SetScreenOffVo());
    }

    @Override
    public void setGsensorSensitive(int sensitive) {
        // The sensitivity later indexes R.array.arr_gsensor_sensitive in both handlers. A value
        // outside that array makes them throw ArrayIndexOutOfBoundsException.
        pendingSettings.gsensorSensitive = sensitive;
        sendCommand(CamServiceRouter.getInstance().getGsensorUrl(sensitive), new SetGsensorSensitiveVo());
    }

    @Override
    public void setParkingMonitoring(int mode) {
        // The mode later indexes R.array.arr_parking_monitor when the result is reported, so it
        // must fit that array.
        pendingSettings.parkingMonitoring = mode;
        sendCommand(CamServiceRouter.getInstance().getParkingModeUrl(mode), new SetParkingMonitoringVo());
    }

    @Override
    public void setVideoQuality(int quality) {
        // The same number is turned into a url here and into a statistics label later by
        // FileNameUtils.getVideoQualityItem.
        pendingSettings.videoQuality = quality;
        sendCommand(CamServiceRouter.getInstance().getResolutionUrl(quality), new SetVideoQaulityVo());
    }

    @Override
    public void setAudio(boolean audioOn) {
        // The boolean chooses the mic url here. The success handler reports it as "audio-on" or
        // "audio-off".
        pendingSettings.audioOn = audioOn;
        sendCommand(CamServiceRouter.getInstance().getMicUrl(audioOn), new SetVideoAudioVo());
    }

    @Override
    public SettingEntry getSettingEntry() {
        // Returns the live entry, not a copy. After a successful query, this is a different object
        // from the one returned earlier.
        return currentSettings;
    }

    /**
     * Shared by every setter except the watermark. The vo passed in is one of the types the onVo
     * overloads below subscribe to, which pairs each command with its result handler.
     */
    private void sendCommand(final String url, final BaseVo vo) {
        CommonCamCmdEvent commonCamCmdEvent = new CommonCamCmdEvent();
        commonCamCmdEvent.transaction = CamUtils.getTransaction();
        commonCamCmdEvent.url = url;
        CamServiceRouter.getInstance().sendCommand(commonCamCmdEvent, vo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(FormatCameraVo vo) {
        // An unsuccessful reply is dropped here. In this class the view hears of failure only
        // through onVo(CommandFailEvent).
        if (!CamUtils.isSuccess(vo)) {
            return;
        }
        Logger.info(TAG, "format camera tf card success!");
        Statistics.reportEventWithAction("format", "format-ok", "success");
        view.onFormatResult(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(SetVideoQaulityVo vo) {
        if (!CamUtils.isSuccess(vo)) {
            return;
        }
        Logger.info(TAG, "set video quality(resulotion) success!");
        // The pending value is committed first, so the statistics label, the stored value and the
        // view all use the confirmed quality.
        currentSettings.videoQuality = pendingSettings.videoQuality;
        Statistics.reportEventWithAction("resolution", "resolution-" + FileNameUtils.getVideoQualityItem(BaseApplication.getContext(),
                currentSettings.videoQuality), "success");
        CameraStorage.saveVideoQuality(currentSettings.videoQuality);
        view.onVideoQualityResult(true, currentSettings.videoQuality);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(SetGsensorSensitiveVo vo) {
        if (!CamUtils.isSuccess(vo)) {
            return;
        }
        Logger.info(TAG, "set gsensor sensitive success!");
        // Same sequence as for video quality: commit first, then report, save and notify, all with
        // the committed value.
        currentSettings.gsensorSensitive = pendingSettings.gsensorSensitive;
        Statistics.reportEventWithAction("sensitivity", "sensitivity-" + BaseApplication.getContext().getResources().getStringArray(R.array.arr_gsensor_sensitive)[currentSettings.gsensorSensitive], "success");
        CameraStorage.saveGSensorSensitivity(currentSettings.gsensorSensitive);
        view.onGsensorResult(true, currentSettings.gsensorSensitive);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(SetParkingMonitoringVo vo) {
        if (!CamUtils.isSuccess(vo)) {
            return;
        }
        Logger.info(TAG, "set parking monitoring success!");
        // The committed mode is the array index for the statistics label; for example, mode 0
        // reports the first entry of arr_parking_monitor.
        currentSettings.parkingMonitoring = pendingSettings.parkingMonitoring;
        Statistics.reportEventWithAction("Parking Monitor", "Parking Monitor-" + BaseApplication.getContext().getResources().getStringArray(R.array.arr_parking_monitor)[currentSettings.parkingMonitoring], "success");
        CameraStorage.saveParkingMonitoring(currentSettings.parkingMonitoring);
        view.onParkingMonitorResult(true, currentSettings.parkingMonitoring);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(SetLoopRecordingVo vo) {
        if (!CamUtils.isSuccess(vo)) {
            return;
        }
        Logger.info(TAG, "set loop recording success!");
        // FileNameUtils turns the committed loop mode into the label for the report. The same int
        // is then saved and sent to the view.
        currentSettings.loopRecording = pendingSettings.loopRecording;
        Statistics.reportEventWithAction("Loop Record", "Loop Record-" + FileNameUtils.getLoopRecordingItem(BaseApplication.getContext(), currentSettings.loopRecording), "success");
        CameraStorage.saveLoopRecording(currentSettings.loopRecording);
        view.onLoopRecordingResult(true, currentSettings.loopRecording);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(SetScreenOffVo vo) {
        if (!CamUtils.isSuccess(vo)) {
            return;
        }
        Logger.info(TAG, "set screen off success!");
        // After the commit, the screen-off value is the index into arr_screen_off used for the
        // statistics label.
        currentSettings.screenOff = pendingSettings.screenOff;
        Statistics.reportEventWithAction("LCD auto off", "LCD auto off-" + BaseApplication.getContext().getResources().getStringArray(R.array.arr_screen_off)[currentSettings.screenOff], "success");
        CameraStorage.saveScreenOff(currentSettings.screenOff);
        view.onScreenOffResult(true, currentSettings.screenOff);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(QueryCamSettingsVo vo) {
        if (!CamUtils.isSuccess(vo)) {
            return;
        }
        // The whole entry is replaced and is not written to CameraStorage, so stored values stay
        // as they were until a setter succeeds. pendingSettings is left unchanged.
        currentSettings = vo.getSettingEntry();
        Logger.info(TAG, "query setting success. entry="+currentSettings);
        view.onSettingsQueried(true, currentSettings);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(SetVideoAudioVo vo) {
        if (!CamUtils.isSuccess(vo)) {
            return;
        }
        Logger.info(TAG, "set video audio success!");
        // Audio and watermark report "on" or "off" instead of an array entry, so these toggles
        // need no index check.
        currentSettings.audioOn = pendingSettings.audioOn;
        Statistics.reportEventWithAction("audio", "audio-" + (currentSettings.audioOn ? "on" : "off"), "success");
        CameraStorage.saveAudioEnabled(currentSettings.audioOn);
        view.onAudioResult(true, currentSettings.audioOn);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(SetWatermarkVo vo) {
        if (!CamUtils.isSuccess(vo)) {
            return;
        }
        Logger.info(TAG, "set watermark success!");
        currentSettings.watermarkOn = pendingSettings.watermarkOn;
        Statistics.reportEventWithAction("watermark", "watermark-" + (currentSettings.watermarkOn ? "on" : "off"), "success");
        CameraStorage.saveWatermark(currentSettings.watermarkOn);
        view.onWatermarkResult(true, currentSettings.watermarkOn);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(SetBatteryProtectionVo vo) {
        if (!CamUtils.isSuccess(vo)) {
            return;
        }
        Logger.info(TAG, "set battry protection success!");
        // Follows the same commit, report, save and notify order as the other toggles, using the
        // batteryProtectionOn field of pendingSettings.
        currentSettings.batteryProtectionOn = pendingSettings.batteryProtectionOn;
        Statistics.reportEventWithAction("battry protection", "battry protection-" + (currentSettings.batteryProtectionOn ? "on" : "off"), "success");
        CameraStorage.saveBatteryProtection(currentSettings.batteryProtectionOn);
        view.onBatteryProtectionResult(true, currentSettings.batteryProtectionOn);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CommandFailEvent commandFailEvent) {

        // commandClass is compared with fully qualified vo class names, and a name that matches no
        // branch is ignored. A query failure is only logged and never reaches the view.
        if (commandFailEvent.commandClass.equals(QueryCamSettingsVo.class.getName())) {
            Logger.info(TAG, "get camera setting fail!");
        } else if (commandFailEvent.commandClass.equals(SetVideoQaulityVo.class.getName())) {
            Logger.info(TAG, "set video quality(resulotion) fail!");
            // The setter never touched currentSettings, so the view receives the last confirmed
            // quality. For example, if 1 was in effect and 2 was requested, the view gets 1 and
            // can restore its selection.
            Statistics.reportEventWithAction("resolution", "resolution-" + FileNameUtils.getVideoQualityItem(BaseApplication.getContext(),
                    currentSettings.videoQuality), "fail");
            view.onVideoQualityResult(false, currentSettings.videoQuality);
        } else if (commandFailEvent.commandClass.equals(SetGsensorSensitiveVo.class.getName())) {
            Logger.info(TAG, "set gsensor sensitive fail!");
            // The failure label indexes the array with the old, confirmed value, so the same index
            // range rules apply as on success.
            Statistics.reportEventWithAction("sensitivity", "sensitivity-" + BaseApplication.getContext().getResources().getStringArray(R.array.arr_gsensor_sensitive)[currentSettings.gsensorSensitive], "fail");
            view.onGsensorResult(false, currentSettings.gsensorSensitive);
        } else if (commandFailEvent.commandClass.equals(SetParkingMonitoringVo.class.getName())) {
            Logger.info(TAG, "set parking monitoring fail!");
            Statistics.reportEventWithAction("Parking Monitor", "Parking Monitor-" + BaseApplication.getContext().getResources().getStringArray(R.array.arr_parking_monitor)[currentSettings.parkingMonitoring], "fail");
            view.onParkingMonitorResult(false, currentSettings.parkingMonitoring);
        } else if (commandFailEvent.commandClass.equals(SetLoopRecordingVo.class.getName())) {
            Logger.info(TAG, "set loop recording fail!");
            Statistics.reportEventWithAction("Loop Record", "Loop Record-" + FileNameUtils.getLoopRecordingItem(BaseApplication.getContext(), currentSettings.loopRecording), "fail");
            view.onLoopRecordingResult(false, currentSettings.loopRecording);
        } else if (commandFailEvent.commandClass.equals(SetScreenOffVo.class.getName())) {
            Logger.info(TAG, "set screen off fail!");
            Statistics.reportEventWithAction("LCD auto off", "LCD auto off-" + BaseApplication.getContext().getResources().getStringArray(R.array.arr_screen_off)[currentSettings.screenOff], "fail");
            view.onScreenOffResult(false, currentSettings.screenOff);
        } else if (commandFailEvent.commandClass.equals(SetVideoAudioVo.class.getName())) {
            Logger.info(TAG, "toggle audio fail!");
            // The reported state is the one still in effect, not the one that was requested. A
            // failed switch to on is therefore logged as "audio-off" with "fail".
            Statistics.reportEventWithAction("audio", "audio-" + (currentSettings.audioOn ? "on" : "off"), "fail");
            view.onAudioResult(false, currentSettings.audioOn);
        } else if (commandFailEvent.commandClass.equals(SetWatermarkVo.class.getName())) {
            Logger.info(TAG, "toggle watermark fail!");
            Statistics.reportEventWithAction("watermark", "watermark-" + (currentSettings.watermarkOn ? "on" : "off"), "fail");
            view.onWatermarkResult(false, currentSettings.watermarkOn);
        } else if (commandFailEvent.commandClass.equals(SetBatteryProtectionVo.class.getName())) {
            Logger.info(TAG, "toggle battery protection fail!");
            Statistics.reportEventWithAction("battery protection", "battery protection-" + (currentSettings.batteryProtectionOn ? "on" : "off"), "fail");
            view.onBatteryProtectionResult(false, currentSettings.batteryProtectionOn);
        } else if (commandFailEvent.commandClass.equals(FormatCameraVo.class.getName())) {
            Logger.info(TAG, "format camera tf card fail!");
            // The action label stays "format-ok" as in the success case. Only the third argument
            // tells the outcomes apart.
            Statistics.reportEventWithAction("format", "format-ok", "fail");
            view.onFormatResult(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(DeviceRecord deviceRecord) {
        // The record's status is only logged. The whole view is refreshed on any device record
        // event.
        Logger.info(TAG, "update ui width network change:" + deviceRecord.status);
        view.refreshUi();
    }

}
