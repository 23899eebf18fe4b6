/*
 * Maps an XML listing whose root element is Multi into file entries through Simple XML
 * annotations, plus two VideoIndication lists for other code to fill. Each file element becomes a
 * CamFileInfo. TimeAscComparator sorts those entries by their parsed time string, ascending.
 */
package com.nortetia.roav.sdk.calverel.video.net;

import app.camera.storage.TimeParser;

import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.util.Comparator;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Camera video list response
 *
 */
@Root(name = "Multi")
public class GetCamMStarVideoListResponse extends BaseResponse {

    /**
     * Inline means the file elements sit directly under the root with no wrapping element.
     * required = false lets a response that has none of them parse rather than fail.
     */
    @ElementList(name = "Multi", inline = true, required = false)
    public List<CamFileInfo> LIST = new java.util.ArrayList<>();

    public List<VideoIndication> itemList;
    public List<VideoIndication> lockList;

    @Override
    public boolean isSuccess() {
        // Only a null list counts as failure; an empty list still reports success.
        return LIST != null;
    }

    @Root(name = "file")
    public static class CamFileInfo {
        @Element
        public String name;

        @Element
        public String patch;

        @Element
        public int size;

        @Element
        public int duration;

        @Element
        public String time;

        @Element
        public String attr;

        @Element
        public String type;

        @Override
        public String toString() {
            return "CamFileInfo{" +
                    "name='" + name + '\'' +
                    ", patch='" + patch + '\'' +
                    ", size=" + size +
                    ", duration=" + duration +
                    ", time='" + time + '\'' +
                    ", attr='" + attr + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    public static class TimeAscComparator implements Comparator<CamFileInfo> {
        @Override
        public int compare(CamFileInfo o1, CamFileInfo o2) {
            return Long.valueOf(timeOf(o1)).compareTo(Long.valueOf(timeOf(o2)));
        }

        private static long timeOf(CamFileInfo info) {
            try {
                return TimeParser.parse(info.time).getTime();
            } catch (Exception e) {
                // Unlike the Anba comparator, a missing or unparsable time yields Long.MIN_VALUE,
                // so such entries sort before all others.
                return Long.MIN_VALUE;
            }
        }
    }
}
