/*
 * Setting items that a click can target. The first constant, unknow, has ordinal 0.
 */
package com.nortetia.roav.sdk.calverel.setting.model;

public enum ClickSettings {
    unknow,
    toggleAudio,
    toggleWatermark,
    clickVideoQuality,
    clickSensitive,
    clickScreenOff,
    clickPassword,
    clickFormatTFCard,
    clickParkingMonitor,
    clickLoopRecording,
    toggleBatteryProtection

}
