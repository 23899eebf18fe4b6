/*
 * Pairs a transaction id with videoList and lockList of VideoIndication for a local removal; all
 * three values are set once, in the constructor.
 */
package com.nortetia.roav.sdk.calverel.video.vo;

import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.util.List;

public class RemoveLocalVideoListVo extends BaseVo {
    public List<VideoIndication> videoList;
    public List<VideoIndication> lockList;

    public RemoveLocalVideoListVo(String transaction, List<VideoIndication> videoList, List<VideoIndication> lockList) {
        this.transaction = transaction;
        this.videoList = videoList;
        this.lockList = lockList;
    }
}
