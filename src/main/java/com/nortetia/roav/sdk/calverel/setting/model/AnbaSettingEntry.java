/*
 * One item of the Anba settings list, kept as raw strings. QueryCamAnbaSettingsResponse reads
 * eight of these eleven fields.
 */
package com.nortetia.roav.sdk.calverel.setting.model;

public class AnbaSettingEntry {

    public String video_res;
    public String language;
    public String stamp;
    public String sound;
    public String video_loop;
    public String lcd_auto_off;
    public String parking_mode;
    public String gsensor;
    public String time;
    public String flicker;
    public String mic;
}
