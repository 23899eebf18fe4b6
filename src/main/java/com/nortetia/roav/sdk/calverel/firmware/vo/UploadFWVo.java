/*
 * Snapshot of a firmware upload: whether it has finished, whether it succeeded, and its progress.
 * toString prints only these three fields.
 */
package com.nortetia.roav.sdk.calverel.firmware.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class UploadFWVo extends BaseVo {
    @Override
    public String toString() {
        return "UploadFWVo{" +
                "done=" + done +
                ", success=" + success +
                ", progress=" + progress +
                '}';
    }

    /**
     * Neither constructor sets errorRes, so it stays 0 unless it is assigned directly.
     */
    public int errorRes;
    public boolean done;
    public boolean success;
    public float progress;//进度

    public UploadFWVo() {
    }

    /**
     * The msg argument is stored in the inherited transaction field.
     */
    public UploadFWVo(boolean done, boolean success, float progress, String msg) {
        this.done = done;
        this.success = success;
        this.progress = progress;
        this.transaction = msg;
    }
}
