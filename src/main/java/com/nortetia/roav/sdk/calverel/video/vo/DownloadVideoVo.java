/*
 * Reports the state of a download as three values: whether it finished, a result code taken from
 * the RET_ constants, and a progress value. Each report is tagged with a transaction id.
 */
package com.nortetia.roav.sdk.calverel.video.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class DownloadVideoVo extends BaseVo {
    /**
     * RET_SUCCESS is 0. The six codes from 1 to 6 name failure reasons, such as cancel, network,
     * storage, missing SD card or low space.
     */
    public static final int RET_SUCCESS = 0;
    public static final int RET_FAIL_COMMON = 1;
    public static final int RET_FAIL_CANCEL = 2;
    public static final int RET_FAIL_NETWORK = 3;
    public static final int RET_FAIL_STORAGE = 4;
    public static final int RET_FAIL_NO_SDCARD = 5;
    public static final int RET_FAIL_NO_ENOUGH_SPACE = 6;

    public boolean done;

    public int retCode;

    public float progress;

    public DownloadVideoVo() {
    }

    /**
     * Prints done, retCode and progress only; the transaction set by the four-argument constructor
     * is left out of the text.
     */
    @Override
    public String toString() {
        return "DownloadVideoVo{" +
                "done=" + done +
                ", retCode=" + retCode +
                ", progress=" + progress +
                '}';
    }

    /**
     * The transcation argument goes into the transaction field inherited from BaseVo.
     */
    public DownloadVideoVo(boolean done, int retCode, float progress,String transcation) {
        this.done = done;
        this.retCode = retCode;
        this.progress = progress;
        this.transaction = transcation;
    }
}
