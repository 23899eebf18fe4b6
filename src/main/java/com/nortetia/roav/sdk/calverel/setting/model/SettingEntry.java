/*
 * Decoded camera settings written by both settings parsers. Each int field holds the position of
 * the device's value in a lookup table, and each boolean holds an on or off state. A field that no
 * reply part matches keeps the Java default, 0 or false, so an index of 0 can mean either the
 * first table entry or no match at all.
 */
package com.nortetia.roav.sdk.calverel.setting.model;

public class SettingEntry implements Cloneable{
    public int videoQuality;
    public int gsensorSensitive;
    public int parkingMonitoring;
    public int screenOff;
    public int loopRecording;
    public int language;
    public boolean audioOn;
    public boolean watermarkOn;
    public boolean batteryProtectionOn;
    public boolean soundOn;

    @Override
    public String toString() {
        return "SettingEntry{" +
                "videoQuality=" + videoQuality +
                ", gsensorSensitive=" + gsensorSensitive +
                ", parkingMonitoring=" + parkingMonitoring +
                ", screenOff=" + screenOff +
                ", loopRecording=" + loopRecording +
                ", language=" + language +
                ", audioOn=" + audioOn +
                ", watermarkOn=" + watermarkOn +
                ", batteryProtectionOn=" + batteryProtectionOn +
                ", soundOn=" + soundOn +
                '}';
    }
}
