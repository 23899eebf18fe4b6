/*
 * Drives the camera settings screen. Taps on setting rows and the audio and watermark switches
 * lead to SettingDialogs, which sends the user's choices back as handler messages. handleMessage
 * turns those messages into presenter calls, and the presenter's results return through the
 * SettingView callbacks, which update settingEntry and the labels. Before a row's dialog opens,
 * canChangeSetting checks Wi-Fi and whether the camera supports the SETTING_CHECK scene. When the
 * scene is not supported, the tap is parked in pendingClick, a loading view is shown, and the
 * check reruns every 100 ms until runPendingClick replays the tap. settingEntry is shared with
 * SettingDialogs, which reads it to preselect choices and replaces it when a query succeeds.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.camera.storage.FileNameUtils;
import app.camera.storage.WifiUtils;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;
import com.nortetia.roav.sdk.calverel.core.cam.CamScene;
import com.nortetia.roav.sdk.calverel.firmware.ui.FWUpdateActivity;
import com.nortetia.roav.sdk.calverel.service.vo.StopRecordVo;
import com.nortetia.roav.sdk.calverel.setting.model.ClickSettings;
import com.nortetia.roav.sdk.calverel.setting.model.SettingEntry;

import app.calverel.cam.CamServiceRouter;
import app.setting.SettingPresenter;
import app.setting.SettingsContract;
import app.statistics.Statistics;
import app.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.setting.view.SettingView;

public class SettingActivity extends BaseRoavHeaderActivity<SettingsContract> implements SettingView {

    // handler message ids
    static final int MSG_QUERY_STATE = 0;
    /**
     * canChangeSetting posts MSG_QUERY_STATE to itself to rerun its check. The ids from here on
     * are sent by SettingDialogs, and all of them except the format id carry the chosen list index
     * in msg.obj as an Integer.
     */
    static final int MSG_FORMAT_TF_CARD = 1;
    static final int MSG_VIDEO_QUALITY = 2;
    static final int MSG_GSENSOR_SENSITIVE = 3;
    static final int MSG_PARKING_MONITORING = 4;
    static final int MSG_LOOP_RECORDING = 5;
    static final int MSG_SCREEN_OFF = 6;

    @BindView(R2.id.v_dvr_setting)
    View vDVRSettings;
    @BindView(R2.id.v_password_container_with_divider)
    View vPasswordWithivider;
    @BindView(R2.id.tv_video_quality)
    TextView tvVideoQuality;
    @BindView(R2.id.switch_audio)
    SwitchCompat switchAudio;
    @BindView(R2.id.tv_sensitive)
    TextView tvSensitive;
    @BindView(R2.id.tv_parking)
    TextView tvParkingMonitoring;
    @BindView(R2.id.tv_loop_recording)
    TextView tvLoopRecording;
    @BindView(R2.id.tv_screen_off)
    TextView tvScreenOff;
    @BindView(R2.id.switch_watermark)
    SwitchCompat switchWatermark;
    @BindView(R2.id.layout_loading)
    View viewLoading;
    @BindView(R2.id.bar_circle)
    View barCircle;


    /**
     * Both helpers are created in onCreate with this activity's handler, and they post the MSG_
     * ids that handleMessage dispatches.
     */
    SettingDialogs dialogHelper;
    SettingUiHelper stateHelper;

    /**
     * Holds a tap that was deferred while canChangeSetting waits for the camera. runPendingClick
     * replays it and then resets it to unknow.
     */
    ClickSettings pendingClick = ClickSettings.unknow;

    /**
     * Holds the current camera settings. The result callbacks overwrite single fields with the
     * reported values, SettingDialogs reads it to preselect dialog items, and applySettings
     * replaces the whole object.
     */
    SettingEntry settingEntry;

    private void initViews() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         initViews();

        // The SettingDialogs constructor installs touch listeners on switchAudio and
        // switchWatermark, so those views must already be bound when it runs.
        stateHelper = new SettingUiHelper(SettingActivity.this, handler);
        dialogHelper = new SettingDialogs(SettingActivity.this, handler);

        // This entry is replaced by applySettings once onSettingsQueried reports a successful
        // query.
        settingEntry = presenter.getSettingEntry();

        // Shows the presenter's entry until the camera query below reports back.
        stateHelper.bindEntry(settingEntry);

        presenter.queryCamSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a Wi-Fi loss while away closes it (see
        // refreshUi).
        refreshUi();
    }

    /**
     * A successful stop-recording response replays a deferred tap. runPendingClick does nothing
     * unless the loading view is showing, so a response with no tap waiting has no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(StopRecordVo vo) {
        if (vo.response.isSuccess()) {
            runPendingClick();
        }
    }


    /**
     * The format row skips canChangeSetting, and showFormatDialog checks Wi-Fi itself.
     */
    @OnClick(R2.id.v_format_container)
    void clickFormatTFCard() {
        Statistics.reportEvent("setting", "setting-format");

        dialogHelper.showFormatDialog();

    }



    @OnClick(R2.id.layout_loading)
    void clickLoading() {
        Logger.log(tag, "click loading");
    }


    /**
     * A true result means the tap is deferred: the loading view is up and the check will rerun, so
     * the tap is parked for runPendingClick. A false result means go ahead, and the dialog then
     * checks Wi-Fi itself.
     */
    @OnClick(R2.id.v_loop_recording_container)
    void clickLoopRecording() {
        if (canChangeSetting()) {
            pendingClick = ClickSettings.clickLoopRecording;
            return;
        }

        dialogHelper.showLoopRecordingDialog();
    }

    @OnClick(R2.id.v_parking_container)
    void clickParkingMonitor() {
        if (canChangeSetting()) {
            pendingClick = ClickSettings.clickParkingMonitor;
            return;
        }

        dialogHelper.showParkingMonitorDialog();

    }

    /**
     * Opens the password screen only when Wi-Fi is up. Otherwise checkWifiConnected has already
     * shown the warning dialog, or skipped it under its one-second throttle.
     */
    @OnClick(R2.id.v_password_container)
    void clickPassword() {
        Statistics.reportEvent("setting", "setting-WiFi setting");

        boolean networkReady = dialogHelper.checkWifiConnected();
        if (!networkReady) {
            return;
        }

        Intent intent = new Intent(SettingActivity.this, SetPasswordActivity.class);
        startActivity(intent);
    }


    @OnClick(R2.id.v_screen_off_container)
    void clickScreenOff() {
        if (canChangeSetting()) {
            pendingClick = ClickSettings.clickScreenOff;
            return;
        }

        // The event is reported only after canChangeSetting lets the tap through, so a deferred
        // tap is counted once, when it is replayed.
        Statistics.reportEvent("setting", "setting-LCD auto off");

        dialogHelper.showScreenOffDialog();
    }



    @OnClick(R2.id.v_sensitive_container)
    void clickSensitive() {
        if (canChangeSetting()) {
            pendingClick = ClickSettings.clickSensitive;
            return;
        }

        Statistics.reportEvent("setting", "setting-sensitivity");

        dialogHelper.showSensitiveDialog();
    }


    @OnClick(R2.id.v_video_quality_container)
    void clickVideoQuality() {
        if (canChangeSetting()) {
            pendingClick = ClickSettings.clickVideoQuality;
            return;
        }

        Statistics.reportEvent("setting", "setting-resolution");
        dialogHelper.showVideoQualityDialog();
    }

    /**
     * Returns true only when it defers the change, which happens when Wi-Fi is up but the camera
     * does not yet support the SETTING_CHECK scene. It returns false when Wi-Fi is down, and the
     * caller's dialog then shows the Wi-Fi warning. It also returns false when the scene is
     * supported, after first letting runPendingClick replay any parked tap.
     */
    boolean canChangeSetting() {
        boolean networkReady = WifiUtils.isWifiConnected();
        // A Wi-Fi loss also stops the MSG_QUERY_STATE retries here, because no new message is
        // posted.
        if (!networkReady) {
            return false;
        }

        boolean supportCheckSetting = CamServiceRouter.getInstance().isSupportedScene(CamScene
                .SETTING_CHECK);
        if (supportCheckSetting) {
            // On a first tap the loading view is hidden, so runPendingClick returns at once. On a
            // retry from MSG_QUERY_STATE it hides the loading view and replays the parked tap,
            // which reenters this method and now gets false.
            runPendingClick();
            return false;
        }

        // Each MSG_QUERY_STATE calls back into this method, so an unsupported scene re-arms the
        // message every 100 ms. For example, three failed checks keep the loading view up for
        // about 300 ms before the next try.
        stateHelper.showLoading();
        handler.sendEmptyMessageDelayed(MSG_QUERY_STATE, 100);
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, whether handled here or not, is also passed to the base class, and the
        // base class's result is returned.
        switch (msg.what) {
            case MSG_QUERY_STATE:
                canChangeSetting();
                break;
            case MSG_FORMAT_TF_CARD: {
                presenter.formatCamera();
                break;
            }
            case MSG_VIDEO_QUALITY: {
                // msg.obj must be the Integer index that SettingDialogs attached. The cast unboxes
                // it before it goes to the presenter.
                int quality = (int) msg.obj;
                presenter.setVideoQuality(quality);
                break;
            }
            case MSG_GSENSOR_SENSITIVE: {
                int sensitive = (int) msg.obj;
                presenter.setGsensorSensitive(sensitive);
                break;
            }
            case MSG_PARKING_MONITORING: {
                int settingIndex = (int) msg.obj;
                presenter.setParkingMonitoring(settingIndex);
                break;
            }
            case MSG_LOOP_RECORDING: {
                int settingIndex = (int) msg.obj;
                presenter.setLoopRecording(settingIndex);
                break;
            }
            case MSG_SCREEN_OFF: {
                int settingIndex = (int) msg.obj;
                presenter.setScreenOff(settingIndex);
                break;
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * Acts only while the loading view is showing, which marks a deferred tap. It hides the
     * loading view before replaying, so the replayed handler's own canChangeSetting call finds
     * loading hidden and returns without recursing. pendingClick is reset once the replay is done.
     */
    public void runPendingClick() {
        if (!stateHelper.isLoading()) {
            return;
        }

        stateHelper.hideLoading();

        switch (pendingClick) {
            case toggleAudio: {
                toggleAudio();
                // The original touch was consumed, so the switch has not moved. settingEntry keeps
                // the old value until onAudioResult, so its negation is the requested state.
                switchAudio.setChecked(!settingEntry.audioOn);
                break;
            }
            case toggleWatermark: {
                toggleWatermark();
                switchWatermark.setChecked(!settingEntry.watermarkOn);
                break;
            }
            case clickVideoQuality: {
                clickVideoQuality();
                break;
            }
            case clickSensitive: {
                clickSensitive();
                break;
            }
            case clickParkingMonitor: {
                clickParkingMonitor();
                break;
            }
            case clickLoopRecording: {
                clickLoopRecording();
                break;
            }
            case clickScreenOff: {
                clickScreenOff();
                break;
            }
          case clickPassword: {
              clickPassword();
              break;
          }
          case clickFormatTFCard: {
              clickFormatTFCard();
              break;
          }

        }

        pendingClick = ClickSettings.unknow;
    }

    /**
     * Returns true only when the request was sent to the presenter. The switch's touch listener in
     * SettingDialogs consumes the touch when this returns false, so the switch moves only for a
     * sent request.
     */
    public boolean toggleAudio() {
        Statistics.reportEvent("setting", "setting-audio");
        // canChangeSetting returns false when Wi-Fi is down, and here false means sending the
        // request. Wi-Fi is therefore checked first so nothing is sent while disconnected.
        if (!dialogHelper.checkWifiConnected()) {
            return false;
        }

        if (canChangeSetting()) {
            pendingClick = ClickSettings.toggleAudio;
            return false;
        }

        presenter.setAudio(!settingEntry.audioOn);
        return true;
    }

    public boolean toggleWatermark() {
        Statistics.reportEvent("setting", "setting-watermark");
        if (!dialogHelper.checkWifiConnected()) {
            return false;
        }

        if (canChangeSetting()) {
            pendingClick = ClickSettings.toggleWatermark;
            return false;
        }

        presenter.setWatermark(!settingEntry.watermarkOn);
        return true;
    }


    @Override
    public SettingsContract createPresenter() {
        return new SettingPresenter();
    }


    @Override
    public void refreshUi() {
        // Returns early until onCreate has created stateHelper.
        if (stateHelper == null) {
            return;
        }

        boolean networkReady = WifiUtils.isWifiConnected();
        // Leaves the screen whenever Wi-Fi is down.
        if (!networkReady) {
            onBackPressed();
            return;
        }

        stateHelper.updatePasswordView();

    }

    public void openFirmwareUpdate() {
        Statistics.reportEvent("setting", "setting-hardware update");
        Intent i = new Intent(SettingActivity.this, FWUpdateActivity.class);
        startActivity(i);
    }

    // callbacks
    @Override
    public void onSettingsQueried(boolean success, SettingEntry entry) {
        // After a failed query, the presenter's initial entry stays in place.
        if (!success) {
            return;
        }

        // applySettings also makes entry the activity's settingEntry and saves each of its fields
        // to CameraStorage.
        stateHelper.bindEntry(entry);
        dialogHelper.applySettings(entry);

    }

    @Override
    public void onAudioResult(boolean success, boolean audioOn) {
        Logger.log(tag, "on update  video audio success:" + success + ",enable:" + audioOn);
        // The reported value is stored even on failure, so the next toggle negates what the camera
        // reported. On success the switch has already moved through the touch. On failure it is
        // set back to the reported value.
        settingEntry.audioOn = audioOn;
        if (success) {
            return;
        }

        switchAudio.setChecked(audioOn);

        ToastUtils.showShortToast(getApplicationContext(), getString(R.string.change_audio_fail));
    }

    @Override
    public void onWatermarkResult(boolean success, boolean watermarkOn) {
        settingEntry.watermarkOn = watermarkOn;
        if (success) {
            return;
        }

        switchWatermark.setChecked(watermarkOn);

        ToastUtils.showShortToast(getApplicationContext(), getString(R.string.set_watermark_fail));
    }

  @Override
    public void onFormatResult(boolean success) {
        int resid = success ? R.string.format_tf_card_success : R.string.format_tf_card_fail;

        ToastUtils.showShortToast(getApplicationContext(), getString(resid));
    }

    @Override
    public void onVideoQualityResult(boolean success, int videoQuality) {
        // Stores the reported value whatever the outcome, but only a success updates the label,
        // using text from FileNameUtils. The other index-based results below follow the same
        // pattern.
        settingEntry.videoQuality = videoQuality;
        if (success) {
            tvVideoQuality.setText(FileNameUtils.getVideoQualityItem(this, videoQuality));
        } else {
            ToastUtils.showShortToast(getApplicationContext(), getString(R.string
                    .video_quality_set_fail));
        }
    }

    @Override
    public void onGsensorResult(boolean success, int gsensorSensitive) {
        settingEntry.gsensorSensitive = gsensorSensitive;
        if (success) {
            tvSensitive.setText(FileNameUtils.getGSensorSensitivity(this, gsensorSensitive));
        } else {
            ToastUtils.showShortToast(getApplicationContext(), getString(R.string
                    .gsensor_sensitive_set_fail));
        }
    }

    @Override
    public void onParkingMonitorResult(boolean success, int parkingMonitoring) {
        settingEntry.parkingMonitoring = parkingMonitoring;
        if (success) {
            tvParkingMonitoring.setText(FileNameUtils.getParkingMonitorItem(this,
                    parkingMonitoring));
        } else {
            ToastUtils.showShortToast(getApplicationContext(), getString(R.string
                    .parking_monitoring_set_fail));
        }
    }

    @Override
    public void onLoopRecordingResult(boolean success, int loopRecording) {
        settingEntry.loopRecording = loopRecording;
        if (success) {
            tvLoopRecording.setText(FileNameUtils.getLoopRecordingItem(this, loopRecording));
        } else {
            ToastUtils.showShortToast(getApplicationContext(), getString(R.string.loop_recording_set_fail));
        }
    }

    @Override
    public void onScreenOffResult(boolean success, int screenOff) {
        settingEntry.screenOff = screenOff;
        if (success) {
            tvScreenOff.setText(FileNameUtils.getScreenOffItem(this, screenOff));
        } else {
            ToastUtils.showShortToast(getApplicationContext(), getString(R.string
                    .screen_off_set_fail));
        }
    }

    @Override
    public void onBatteryProtectionResult(boolean success, boolean batteryProtectionOn) {
        // The value is only stored, and no view on this screen shows it.
        settingEntry.batteryProtectionOn = batteryProtectionOn;
    }
}
