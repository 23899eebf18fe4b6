/*
 * Builds the dialogs of the camera settings screen and reports the user's choices back to
 * SettingActivity as handler messages. Those messages are MSG_FORMAT_TF_CARD and the per-setting
 * ids carrying the chosen index. Each dialog first passes checkWifiConnected, and the loop
 * recording and parking dialogs also pass checkUpdatePermission. The constructor hooks the audio
 * and watermark switches so a touch goes through only when the activity sent the change.
 * applySettings installs a freshly queried entry on the activity and saves its values to
 * CameraStorage.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.camera.storage.CameraStorage;
import app.camera.storage.VersionUtils;
import app.camera.storage.WifiUtils;
import app.device.DeviceManager;
import app.statistics.Statistics;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.setting.model.SettingEntry;

public class SettingDialogs {

  /**
   * The activity is shared: dialogs read activity.settingEntry for the preselected item and call
   * back into its toggle and firmware methods.
   */
  private SettingActivity activity;
  private Handler handler;

  /**
   * Time in milliseconds of the last Wi-Fi warning. It starts at 0, so the first warning is never
   * throttled.
   */
  long lastDialogTime;


  public SettingDialogs(SettingActivity activity, Handler handler) {
    this.activity = activity;
    this.handler = handler;

    // This must run after the activity's views are bound, because it reads switchAudio and
    // switchWatermark.
    activity.switchAudio.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN is intercepted, and every later event is passed on.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
          return false;
        }

        // toggleAudio returns true when it sent the request, and returning false here then lets
        // the switch handle the touch and flip. A refused or deferred toggle consumes the down
        // event, so the switch does not start its own toggle.
        return !activity.toggleAudio();
      }
    });


    activity.switchWatermark.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
          return false;
        }

        return !activity.toggleWatermark();
      }
    });
  }

  /**
   * Returns true when VersionUtils does not identify the camera's hardware version as a C1 model,
   * or when isVersionAbove72 is true. Otherwise it shows a dialog whose OK button opens the
   * firmware update screen, and it returns false so the caller stops.
   */
  boolean checkUpdatePermission() {
    boolean isVersionAbove72 = VersionUtils.isVersionAbove72();
    if (!VersionUtils.isModelC1(CameraStorage.getCameraHwVersion()) || isVersionAbove72) {
      return true;
    }

    boolean isVersionAevove72 = VersionUtils.isVersionAbove72();
    if (isVersionAevove72) {
      return true;
    }

    new MaterialDialog.Builder(activity)
        .content(R.string.update_check_permisson)
        .positiveText(activity.getString(R.string.ok))
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog materialDialog, DialogAction
              dialogAction) {
            if (activity != null) {
              activity.openFirmwareUpdate();
            }
          }
        })
        .show();

    return false;
  }

  /**
   * Returns true when Wi-Fi is up. Otherwise it shows a warning dialog at most once per second;
   * for example, a second call 400 ms after a warning returns false with no dialog. When WifiUtils
   * reports Wi-Fi as prevented, the dialog also gets a title and a different message.
   */
  boolean checkWifiConnected() {
    boolean connected = WifiUtils.isWifiConnected();
    if (connected) {
      return true;
    }

    long now = System.currentTimeMillis();
    if (now - lastDialogTime < 1000) {
      return false;
    }

    lastDialogTime = now;

    boolean isPrevented = WifiUtils.isWifiPrevented();

    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
    if (isPrevented) {
      builder.title(R.string.wifi_disconnected_title);
    }

    builder
        .content(isPrevented ? R.string.wifi_prevented : R.string.wifi_disconnected)
        .positiveText(activity.getString(R.string.ok))
        .show();

    return false;
  }

  /**
   * Only the confirm button sends MSG_FORMAT_TF_CARD. The activity then calls
   * presenter.formatCamera and reports the outcome through onFormatResult.
   */
  void showFormatDialog() {
    if (!checkWifiConnected()) {
      return;
    }

    new MaterialDialog.Builder(activity)
        .title(R.string.format_tf_card)
        .content(R.string.format_tf_card_confirm)
        .positiveText(R.string.sure)
        .negativeText(R.string.cancel)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
            Logger.log(activity.tag, "click sure to format TF card.");



            handler.sendEmptyMessage(SettingActivity.MSG_FORMAT_TF_CARD);
          }
        })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
            Statistics.reportEventWithAction("format", "format-cancel", "success");
          }
        })
        .show();
  }


  /**
   * Besides Wi-Fi, this dialog needs checkUpdatePermission, and its items come from
   * DeviceManager's loop recording array.
   */
  void showLoopRecordingDialog() {
    if (!checkWifiConnected()) {
      return;
    }

    if (!checkUpdatePermission()) {
      return;
    }

    new MaterialDialog.Builder(activity)
            .title(R.string.loop_recording)
            .items(DeviceManager.getInstance().getLoopRecordingArray())
            .itemsCallbackSingleChoice(activity.settingEntry == null ? -1 : activity.settingEntry.loopRecording, new MaterialDialog.ListCallbackSingleChoice() {
              @Override
              public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                Logger.log(activity.tag, "loop recording choose select=" + which);

                // which is boxed into msg.obj as an Integer, and handleMessage unboxes it and
                // passes it to presenter.setLoopRecording.
                handler.sendMessage(
                        handler.obtainMessage(SettingActivity.MSG_LOOP_RECORDING, which));
                // Returning true accepts the selection.
                return true;
              }
            })
            .positiveText(R.string.ok)
            .show();
  }

  void showParkingMonitorDialog() {
    if (!checkWifiConnected()) {
      return;
    }

    if (!checkUpdatePermission()) {
      return;
    }

    // Follows the same flow as the loop recording dialog, with items from the arr_parking_monitor
    // resource.
    new MaterialDialog.Builder(activity)
            .title(R.string.parking_monitor)
            .items(R.array.arr_parking_monitor)
            .itemsCallbackSingleChoice(activity.settingEntry == null ? -1 : activity.settingEntry.parkingMonitoring, new MaterialDialog.ListCallbackSingleChoice() {
              @Override
              public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                Logger.log(activity.tag, "parking monitoring choose select=" + which);

                handler.sendMessage(
                        handler.obtainMessage(SettingActivity.MSG_PARKING_MONITORING, which));
                return true;
              }
            })
            .positiveText(R.string.ok)
            .show();
  }

  /**
   * Unlike the loop recording and parking dialogs, this one needs only Wi-Fi and no update
   * permission check.
   */
  void showScreenOffDialog() {
    if (!checkWifiConnected()) {
      return;
    }

    new MaterialDialog.Builder(activity)
            .title(R.string.auto_screen_off)
            .items(R.array.arr_screen_off)
            .itemsCallbackSingleChoice(activity.settingEntry == null ? -1 : activity.settingEntry.screenOff, new MaterialDialog.ListCallbackSingleChoice() {
              @Override
              public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                Logger.log(activity.tag, "auto screen off choose select=" + which);

                handler.sendMessage(
                        handler.obtainMessage(SettingActivity.MSG_SCREEN_OFF, which));
                return true;
              }
            })
            .positiveText(R.string.ok)
            .show();
  }

  void showSensitiveDialog() {
    if (!checkWifiConnected()) {
      return;
    }

    new MaterialDialog.Builder(activity)
            .title(R.string.sensitive)
            .items(R.array.arr_gsensor_sensitive)
            .itemsCallbackSingleChoice(activity.settingEntry == null ? -1 : activity.settingEntry.gsensorSensitive, new MaterialDialog.ListCallbackSingleChoice() {
              @Override
              public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                Logger.log(activity.tag, "gsensor sensitive choose select=" + which);

                handler.sendMessage(
                        handler.obtainMessage(SettingActivity.MSG_GSENSOR_SENSITIVE, which));
                return true;
              }
            })
            .positiveText(R.string.ok)
            .show();
  }

  /**
   * Items come from DeviceManager, so the index sent to presenter.setVideoQuality is a position in
   * that array.
   */
  void showVideoQualityDialog() {
    if (!checkWifiConnected()) {
      return;
    }

    new MaterialDialog.Builder(activity)
            .title(R.string.video_quality)
            .items(DeviceManager.getInstance().getVideoQualityArray())
            .itemsCallbackSingleChoice(activity.settingEntry == null ? -1 : activity.settingEntry.videoQuality, new MaterialDialog.ListCallbackSingleChoice() {
              @Override
              public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                Logger.log(activity.tag, "video quality choose select=" + which + ",text:" + text);

                handler.sendMessage(handler.obtainMessage(SettingActivity.MSG_VIDEO_QUALITY, which));
                return true;
              }
            })
            .positiveText(R.string.ok)
            .show();
  }

  /**
   * Called after a successful query. It replaces activity.settingEntry so later dialogs and result
   * callbacks work on the new entry, then saves every field to CameraStorage. From here on, entry
   * and activity.settingEntry are the same object.
   */
  void applySettings(SettingEntry entry) {
    activity.settingEntry = entry;

    CameraStorage.saveAudioEnabled(entry.audioOn);
    CameraStorage.saveGSensorSensitivity(activity.settingEntry.gsensorSensitive);
    CameraStorage.saveParkingMonitoring(activity.settingEntry.parkingMonitoring);
    CameraStorage.saveLoopRecording(activity.settingEntry.loopRecording);
    CameraStorage.saveScreenOff(activity.settingEntry.screenOff);
    CameraStorage.saveSoundEnabled(activity.settingEntry.soundOn);
    CameraStorage.saveVideoQuality(activity.settingEntry.videoQuality);
    CameraStorage.saveWatermarkEnabled(activity.settingEntry.watermarkOn);
    CameraStorage.saveBatteryProtection(activity.settingEntry.batteryProtectionOn);
  }

}
