/*
 * Result of removing one local VideoIndication: the item removeVi, whether the removal succeeded,
 * and the transaction id held by BaseVo.
 */
package com.nortetia.roav.sdk.calverel.video.vo;

import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

public class RemoveLocalVideoVo extends BaseVo {
    public VideoIndication removeVi;
    public boolean success;

    public RemoveLocalVideoVo(VideoIndication removeVi, boolean success, String transaction) {
        this.removeVi = removeVi;
        this.success = success;
        this.transaction = transaction;
    }
}
