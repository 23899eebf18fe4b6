/*
 * Reports the state of a share as a status code, an optional message and an int progress value.
 */
package com.nortetia.roav.sdk.calverel.video.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class YoutubeShareVo extends BaseVo {
    /**
     * Status codes run from 0 to 5. status starts at STATUS_START, but the only constructor always
     * overwrites it.
     */
    public static final int STATUS_START = 0;
    public static final int STATUS_PROGRESS = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_CANCEL = 4;
    public static final int STATUS_ERROR_NO_CHANNEL = 5;

    public int status = STATUS_START;
    public String msg;
    public int progress;

    public YoutubeShareVo(int status, String msg, int progress) {
        this.status = status;
        this.msg = msg;
        this.progress = progress;
    }
}
