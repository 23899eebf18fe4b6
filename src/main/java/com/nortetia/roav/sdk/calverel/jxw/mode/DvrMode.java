package com.nortetia.roav.sdk.calverel.jxw.mode;

/**
 * DVR模式
 */
public enum DvrMode {
    Movie,      // 视频录制模式
    PlayBack,   // 视频回放模式
    /**
     * Unknown covers a mode that is neither Movie nor PlayBack.
     */
    Unknown     // 未知模式
}
