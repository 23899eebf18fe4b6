/*
 * Result of removing one VideoIndication: a success flag, the item vi, and the transaction id
 * stored in the field inherited from BaseVo.
 */
package com.nortetia.roav.sdk.calverel.video.vo;

import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

public class RemoveCamVideoVo extends BaseVo {
    public boolean isSuccess;
    public VideoIndication vi;

    public RemoveCamVideoVo(boolean isSuccess,VideoIndication vi ,String trasaction) {
        this.isSuccess = isSuccess;
        this.vi = vi;
        this.transaction = trasaction;
    }
}
