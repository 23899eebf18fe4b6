/*
 * Maps an XML listing rooted at LIST into entries, each wrapping one File element with name, path,
 * size, timecode, time and attribute fields. Success means the list is non-null. TimeAscComparator
 * orders entries by the integer TIMECODE rather than by parsing TIME.
 */
package com.nortetia.roav.sdk.calverel.video.net;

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
@Root(name = "LIST")
public class GetCamVideoListResponse extends BaseResponse {

    @ElementList(name = "LIST", inline = true, required = false)
    public List<FileListEntry> LIST = new java.util.ArrayList<>();

    public List<VideoIndication> itemList;
    public List<VideoIndication> lockList;

    @Override
    public boolean isSuccess() {
        return LIST != null;
    }

    /**
     * Each list item is an ALLFile element that wraps a single File, so callers reach the file
     * data through entry.File.
     */
    @Root(name = "ALLFile")
    public static class FileListEntry {
        @Element(name = "File")
        public CamFileInfo File;
    }

    @Root(name = "File")
    public static class CamFileInfo {
        @Element
        public String NAME;

        @Element
        public String FPATH;

        @Element
        public int SIZE;

        @Element
        public int TIMECODE;

        @Element
        public String TIME;

        @Element
        public int ATTR;

        @Override
        public String toString() {
            return "CamFileInfo{" +
                    "NAME='" + NAME + '\'' +
                    ", FPATH='" + FPATH + '\'' +
                    ", SIZE=" + SIZE +
                    ", TIMECODE=" + TIMECODE +
                    ", TIME='" + TIME + '\'' +
                    ", ATTR=" + ATTR +
                    '}';
        }
    }

    public static class TimeAscComparator implements Comparator<FileListEntry> {
        @Override
        public int compare(FileListEntry o1, FileListEntry o2) {
            // The difference of the timecodes gives ascending order: TIMECODE 10 against 25
            // returns -15, so the first entry sorts earlier.
            return o1.File.TIMECODE - o2.File.TIMECODE;
        }
    }
}
