/*
 * Reports how a removal of many items went: how many succeeded out of a total, an overall success
 * flag, and the full list of items involved.
 */
package com.nortetia.roav.sdk.calverel.video.vo;

import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.util.List;

public class RemoveCamVideoStateVo extends BaseVo {

    public int successRemoveSize;
    public int totalRemoveSize;
    /**
     * The false and null initializers never survive, because the only constructor always assigns
     * both fields.
     */
    public boolean isSuccess = false;
    public List<VideoIndication> totalList = null;
    public RemoveCamVideoStateVo(int successRemoveSize, int totalRemoveSize,boolean isSuccess,List<VideoIndication> totalList){
        this.successRemoveSize = successRemoveSize;
        this.totalRemoveSize = totalRemoveSize;
        this.isSuccess = isSuccess;
        this.totalList = totalList;
    }
}
