/*
 * Snapshot of a firmware download: whether it has finished, whether it succeeded, its progress,
 * and the downloaded file's info. toString prints these four fields but not the inherited message.
 */
package com.nortetia.roav.sdk.calverel.firmware.vo;

import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.firmware.model.FWDownloadInfo;

public class DownloadFWVo extends BaseVo {
    @Override
    public String toString() {
        return "DownloadFWVo{" +
                "done=" + done +
                ", success=" + success +
                ", progress=" + progress +
                ", info=" + info +
                '}';
    }

    public boolean done;
    public boolean success;
    public float progress;//进度
    public FWDownloadInfo info;

    public DownloadFWVo() {
    }

    /**
     * The msg argument has no field of its own and is stored in the inherited transaction field.
     */
    public DownloadFWVo(boolean done, boolean success, float progress, String msg, FWDownloadInfo info) {
        this.done = done;
        this.success = success;
        this.progress = progress;
        this.transaction = msg;
        this.info = info;
    }
}
