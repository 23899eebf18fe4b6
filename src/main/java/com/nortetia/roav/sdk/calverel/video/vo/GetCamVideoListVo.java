/*
 * Holds two lists of VideoIndication, itemList and lockList, with getters and setters. Both lists
 * are stored and returned by reference, so the caller and this object share the same list
 * instances.
 */
package com.nortetia.roav.sdk.calverel.video.vo;

import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.util.List;

public class GetCamVideoListVo extends BaseVo {
    public List<VideoIndication> itemList;
    public List<VideoIndication> lockList;

    public List<VideoIndication> getItemList() {
        return itemList;
    }

    public List<VideoIndication> getLockList() {
        return lockList;
    }

    /**
     * Stores the given list itself, with no copy and no null check; the getter returns exactly
     * what was set.
     */
    public void setItemList(List<VideoIndication> itemList) {
        this.itemList = itemList;
    }

    public void setLockList(List<VideoIndication> lockList) {
        this.lockList = lockList;
    }
}
