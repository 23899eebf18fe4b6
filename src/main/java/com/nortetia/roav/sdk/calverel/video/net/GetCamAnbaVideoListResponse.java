/*
 * Holds a camera's video list as parsed fields: a result code, the raw file entries, and two
 * VideoIndication lists for other code to fill. Success means rval is zero. TimeAscComparator
 * orders the raw entries by parsed start time, ascending.
 */
package com.nortetia.roav.sdk.calverel.video.net;

import app.camera.storage.TimeParser;

import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.util.Comparator;
import java.util.List;

/**
 * Camera video list response
 *
 */
public class GetCamAnbaVideoListResponse extends BaseResponse {
    public int rval;
    public List<CamFileInfo> param;

    public List<VideoIndication> itemList;
    public List<VideoIndication> lockList;

    @Override
    public boolean isSuccess() {
        return rval == 0;
    }

    public static class CamFileInfo {
        public String name;
        public String path;
        public String startTime;
        public String endTime;
        public long size;
        public String type;
        public int islocked;
    }

    public static class TimeAscComparator implements Comparator<CamFileInfo> {
        @Override
        public int compare(CamFileInfo o1, CamFileInfo o2) {
            // Comparing boxed Long values avoids the overflow that subtracting millisecond values
            // could cause. Equal start times compare as 0, so a stable sort keeps those entries in
            // their input order.
            return Long.valueOf(startMillis(o1)).compareTo(Long.valueOf(startMillis(o2)));
        }

        // Entries whose startTime is missing or unparsable sort after all others.
        private static long startMillis(CamFileInfo info) {
            try {
                return TimeParser.parse(info.startTime).getTime();
            } catch (Exception e) {
                return Long.MAX_VALUE;
            }
        }
    }
}
