/*
 * Turns the MStar settings reply, a Value string separated by semicolons, into a SettingEntry.
 * toSettingEntry splits the string and passes each part to all eight parsers. Seven parsers act
 * only on parts carrying their own tag, such as VideoRes: or GSensor:; the sound parser acts on
 * any non-empty part. Values are matched with contains against MStarCmdValues tables, so the first
 * table entry found anywhere in a part decides the index.
 */
package com.nortetia.roav.sdk.calverel.setting.net;

import app.camera.storage.FormatUtils;
import app.keyvalue.KeyValueFacade;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.sdk.calverel.setting.model.SettingEntry;

import setting.MStarCmdValues;

import org.json.JSONException;

public class QueryCamMStarSettingsResponse extends BaseResponse {

    public int Status;
    public String Property;
    public SettingEntry entry;
    public String Value;

    @Override
    public boolean isSuccess() {
        return Status == 0;
    }

    public static SettingEntry toSettingEntry(String Values) throws JSONException {
        SettingEntry entry = new SettingEntry();

        // Values must not be null. split drops trailing empty strings, so "A;B;" gives just two
        // parts.
        String[] values = Values.split(";");
        for (String s : values) {
            parserVideoQuailty(entry, s);
            parserAudioSwitch(entry, s);
            parserGsensor(entry, s);
            parserParkingMonitoring(entry, s);
            parserLoop(entry, s);
            parserScreenOff(entry, s);
            parserWatermark(entry, s);
            parserSound(entry, s);
        }


        return entry;
    }

    private static void parserVideoQuailty(SettingEntry settingEntry, String val) {
        if (!FormatUtils.isEmptyString(val) && val.contains("VideoRes:")) {
            // The table is scanned in order, and the first entry found inside the part gives
            // videoQuality. For example, if VIDEO_RES_VALUES[1] appears in the part, videoQuality
            // becomes 1. If no entry appears, the field keeps its earlier value.
            for (int i = 0; i < MStarCmdValues.VIDEO_RES_VALUES.length; i++) {
                if (val.contains(MStarCmdValues.VIDEO_RES_VALUES[i])) {
                    settingEntry.videoQuality = i;
                    break;
                }
            }
        }
    }


    /**
     * [mic]
     */
    private static void parserAudioSwitch(SettingEntry settingEntry, String val) {
        if (!FormatUtils.isEmptyString(val) && val.contains("ApkGetMic:")) {
            // MIC_VALUES[0] is tested first, so a part that contains both values counts as on. A
            // part with neither value leaves audioOn unchanged.
            if (val.contains(MStarCmdValues.MIC_VALUES[0])) {
                settingEntry.audioOn = true;
            } else if (val.contains(MStarCmdValues.MIC_VALUES[1])) {
                settingEntry.audioOn = false;
            }
        }
    }


    /**
     * [gsensor]
     */
    private static void parserGsensor(SettingEntry settingEntry, String val) {
        if (!FormatUtils.isEmptyString(val) && val.contains("GSensor:")) {
            // The first GSENSOR_VALUES entry found in the part sets gsensorSensitive.
            for (int i = 0; i < MStarCmdValues.GSENSOR_VALUES.length; i++) {
                if (val.contains(MStarCmdValues.GSENSOR_VALUES[i])) {
                    settingEntry.gsensorSensitive = i;
                    break;
                }
            }
        }
    }


    /**
     * [parking_mode]
     */
    private static void parserParkingMonitoring(SettingEntry settingEntry, String val) {
        if (!FormatUtils.isEmptyString(val) && val.contains("ApkParkMode:")) {
            // The first PARK_MODE_VALUES entry found in the part sets parkingMonitoring.
            for (int i = 0; i < MStarCmdValues.PARK_MODE_VALUES.length; i++) {
                if (val.contains(MStarCmdValues.PARK_MODE_VALUES[i])) {
                    settingEntry.parkingMonitoring = i;
                    break;
                }
            }
        }
    }


    /**
     * [video_loop]
     */
    private static void parserLoop(SettingEntry entry, String val) {
        if (!FormatUtils.isEmptyString(val) && val.contains("VideoClipTime:")) {
            // The first CLIP_TIME_VALUES entry found in the part sets loopRecording.
            for (int i = 0; i < MStarCmdValues.CLIP_TIME_VALUES.length; i++) {
                if (val.contains(MStarCmdValues.CLIP_TIME_VALUES[i])) {
                    entry.loopRecording = i;
                    break;
                }
            }
        }
    }


    /**
     * [lcd_auto_off]
     */
    private static void parserScreenOff(SettingEntry settingEntry, String val) {
        if (!FormatUtils.isEmptyString(val) && val.contains("LCDPower:")) {
            // The first LCD_POWER_SAVE_VALUES entry found in the part sets screenOff.
            for (int i = 0; i < MStarCmdValues.LCD_POWER_SAVE_VALUES.length; i++) {
                if (val.contains(MStarCmdValues.LCD_POWER_SAVE_VALUES[i])) {
                    settingEntry.screenOff = i;
                    break;
                }
            }
        }
    }


    /**
     * stamp
     */
    private static void parserWatermark(SettingEntry settingEntry, String val) {
        if (!FormatUtils.isEmptyString(val) && val.contains("ApkStamp:")) {
            // Drops the first nine characters, the length of ApkStamp:, so the tag is expected at
            // the very start of the part. The rest is stored under MSTAR_STORAGE_WATERMARK_VALUE.
            String value =  val.substring("ApkStamp:".length());
            Logger.log("watermark", "setting put watermark:" + value);
            KeyValueFacade.put("MSTAR_STORAGE_WATERMARK_VALUE", value);
            // Every ApkStamp: part reaches this line, so watermarkOn is set to on if the part
            // contains WATERMARK_VALUES[1] and to off otherwise.
            settingEntry.watermarkOn = val.contains(MStarCmdValues.WATERMARK_VALUES[1]);
        }
    }

    /**
     * sound
     */
    private static void parserSound(SettingEntry settingEntry, String val) {
        // Any non-empty part sets soundOn, whatever its tag. As a result, a reply with at least
        // one non-empty part always reports sound on.
        if (!FormatUtils.isEmptyString(val) ) {
            settingEntry.soundOn = true;
        }
    }
}
