package com.nortetia.roav.sdk.calverel.jxw.mode;

/**
 * 录像状态
 */
public enum RecordStatus {
    Recording,      // 正在录制
    NoRecording,    // 没有录制
    /**
     * Unknown means the state is not known, unlike NoRecording.
     */
    Unknown         // 未知状态
}
