/*
 * Serializable holder of StorageVideoItem records. Its list stays null until the first addItem
 * call creates it.
 */
package com.nortetia.roav.sdk.calverel.video.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StorageVideoList implements Serializable {

    public List<StorageVideoItem> videoList;

    public StorageVideoList() {
    }

    public void addItem(StorageVideoItem storageVideoItem){
        if(videoList == null){
            videoList = new ArrayList<>();
        }
        videoList.add(storageVideoItem);
    }
}
