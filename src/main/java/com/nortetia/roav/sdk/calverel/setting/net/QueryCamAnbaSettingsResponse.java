/*
 * Turns the Anba settings reply, a list of AnbaSettingEntry items, into a single SettingEntry.
 * toSettingEntry runs all eight parsers on every item. Each parser writes only when its own field
 * is non-empty, so when two items carry the same field, the later item wins. Watermark and sound
 * are decided by substring tests, and the watermark parser also stores the raw stamp text in
 * KeyValueFacade as a side effect.
 */
package com.nortetia.roav.sdk.calverel.setting.net;

import app.camera.storage.FormatUtils;
import app.keyvalue.KeyValueFacade;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.sdk.calverel.setting.model.AnbaSettingEntry;
import com.nortetia.roav.sdk.calverel.setting.model.SettingEntry;

import setting.AnbaSettingValues;

import java.util.List;

import org.json.JSONException;

/**
 * Maps Anba setting items onto SettingEntry indexes using the AnbaSettingValues tables.
 */
public class QueryCamAnbaSettingsResponse extends BaseResponse {

    public int rval;
    public int msg_id;
    public List<AnbaSettingEntry> param;
    /**
     * toSettingEntry returns a new SettingEntry and does not write to this field.
     */
    public SettingEntry entry;

    @Override
    public boolean isSuccess() {
        // A reply whose list is null or empty counts as a failure even when rval is zero.
        if (rval == 0 && param != null && param.size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Within one item, the parser order does not change the result, since each parser writes a
     * different SettingEntry field. Across items, order matters: the last item that names a field
     * sets it.
     */
    public static SettingEntry toSettingEntry(List<AnbaSettingEntry> params) throws JSONException {
        SettingEntry entry = new SettingEntry();

        // A null list throws a NullPointerException here; isSuccess rejects both null and empty
        // lists.
        for (AnbaSettingEntry param : params) {
            parserVideoQuailty(entry, param);
            parserAudioSwitch(entry, param);
            parserGsensor(entry, param);
            parserParkingMonitoring(entry, param);
            parserLoop(entry, param);
            parserScreenOff(entry, param);
            parserWatermark(entry, param);
            parserSound(entry, param);
        }


        return entry;
    }


    /**
     * [video_res]
     */
    private static void parserVideoQuailty(SettingEntry entry, AnbaSettingEntry param) {
        if (!FormatUtils.isEmptyString(param.video_res)) {
            // Linear search: the index of the first exactly equal table entry becomes
            // videoQuality. For example, if video_res equals VIDEO_RES[2], videoQuality becomes 2.
            // A value that is not in the table leaves the earlier index, which is 0 if nothing was
            // set before.
            for (int i = 0; i < AnbaSettingValues.VIDEO_RES.length; i++) {
                if (param.video_res.equals(AnbaSettingValues.VIDEO_RES[i])) {
                    entry.videoQuality = i;
                    break;
                }
            }
        }
    }


    /**
     * [mic]
     */
    private static void parserAudioSwitch(SettingEntry entry, AnbaSettingEntry param) {
        if (!FormatUtils.isEmptyString(param.mic)) {
            // An exact match with MIC[0] turns audio on and MIC[1] turns it off; any other text
            // leaves audioOn unchanged.
            if (param.mic.equals(AnbaSettingValues.MIC[0])) {
                entry.audioOn = true;
            } else if (param.mic.equals(AnbaSettingValues.MIC[1])) {
                entry.audioOn = false;
            }
        }
    }


    /**
     * [gsensor]
     */
    private static void parserGsensor(SettingEntry entry, AnbaSettingEntry param) {
        if (!FormatUtils.isEmptyString(param.gsensor)) {
            // Same exact-match table search as for video quality, writing the matching GSENSOR
            // position into gsensorSensitive.
            for (int i = 0; i < AnbaSettingValues.GSENSOR.length; i++) {
                if (param.gsensor.equals(AnbaSettingValues.GSENSOR[i])) {
                    entry.gsensorSensitive = i;
                    break;
                }
            }
        }
    }


    /**
     * [parking_mode]
     */
    private static void parserParkingMonitoring(SettingEntry entry, AnbaSettingEntry param) {
        if (!FormatUtils.isEmptyString(param.parking_mode)) {
            // The matching PARKING_MODE position becomes parkingMonitoring; a value not in the
            // table leaves it unchanged.
            for (int i = 0; i < AnbaSettingValues.PARKING_MODE.length; i++) {
                if (param.parking_mode.equals(AnbaSettingValues.PARKING_MODE[i])) {
                    entry.parkingMonitoring = i;
                    break;
                }
            }
        }
    }


    /**
     * [video_loop]
     */
    private static void parserLoop(SettingEntry entry, AnbaSettingEntry param) {
        if (!FormatUtils.isEmptyString(param.video_loop)) {
            // The matching VIDEO_LOOP position becomes loopRecording; a value not in the table
            // leaves it unchanged.
            for (int i = 0; i < AnbaSettingValues.VIDEO_LOOP.length; i++) {
                if (param.video_loop.equals(AnbaSettingValues.VIDEO_LOOP[i])) {
                    entry.loopRecording = i;
                    break;
                }
            }
        }
    }


    /**
     * [lcd_auto_off]
     */
    private static void parserScreenOff(SettingEntry entry, AnbaSettingEntry param) {
        if (!FormatUtils.isEmptyString(param.lcd_auto_off)) {
            // The matching LCD_AUTO_OFF position becomes screenOff; a value not in the table
            // leaves it unchanged.
            for (int i = 0; i < AnbaSettingValues.LCD_AUTO_OFF.length; i++) {
                if (param.lcd_auto_off.equals(AnbaSettingValues.LCD_AUTO_OFF[i])) {
                    entry.screenOff = i;
                    break;
                }
            }
        }
    }


    /**
     * [stamp] 含有 logo 即视为水印开启
     */
    private static void parserWatermark(SettingEntry entry, AnbaSettingEntry param) {
        if (!FormatUtils.isEmptyString(param.stamp)) {
            // The raw stamp is logged and stored under STORAGE_WATERMARK_VALUE before the flag is
            // set, so the stored text follows the last non-empty stamp seen.
            Logger.log("watermark", "setting put watermark:" + param.stamp);
            KeyValueFacade.put("STORAGE_WATERMARK_VALUE", param.stamp);
            // Case-sensitive substring test: "date logo" turns the watermark on, while "date"
            // alone turns it off.
            entry.watermarkOn = param.stamp.contains("logo");
        }
    }

    /**
     * [sound] 含有任一开启值即视为音效开启
     */
    private static void parserSound(SettingEntry entry, AnbaSettingEntry param) {
        if (!FormatUtils.isEmptyString(param.sound)) {
            // Unlike mic, this is a substring test. Containing SOUND[0] or SOUND[1] turns sound
            // on, and any other non-empty text turns it off.
            if (param.sound.contains(AnbaSettingValues.SOUND[0])){
                entry.soundOn = true;
            } else if (param.sound.contains(AnbaSettingValues.SOUND[1])){
                entry.soundOn = true;
            } else {
                entry.soundOn = false;
            }
        }
    }

}
