/*
 * Serializable record for one stored video: name, size, start and end times, and a lock flag.
 * TimeAscComparator orders items by start time, earliest first.
 */
package com.nortetia.roav.sdk.calverel.video.model;

import java.io.Serializable;
import java.util.Comparator;

public class StorageVideoItem  implements Serializable {
    public int size;
    public String name;
    public long startMillis;
    public long endMillis;
    public boolean isLock;

    public StorageVideoItem(String name,int size,long startmMillis,long endMillis,boolean isLock) {
        this.isLock = isLock;
        this.size = size;
        this.name = name;
        this.startMillis = startmMillis;
        this.endMillis = endMillis;
    }

    @Override
    public String toString() {
        return "StorageVideoItem{" +
                "isLock=" + isLock +
                ", size=" + size +
                ", name='" + name + '\'' +
                ", millis=" + endMillis +
                '}';
    }

    public static class  TimeAscComparator implements Comparator<StorageVideoItem> {

        @Override
        public int compare(StorageVideoItem t1, StorageVideoItem t2) {
            // Compares the values directly instead of subtracting, so large millisecond gaps
            // cannot overflow an int. For example, 1000 against 2000 gives -1, and equal starts
            // give 0.
            return t1.startMillis < t2.startMillis ? -1 : (t1.startMillis == t2.startMillis ? 0 : 1);
        }
    }
}
