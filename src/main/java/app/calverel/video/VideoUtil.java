/*
 * Helpers for the camera video lists: matching videos by base name, grouping time-ordered videos
 * into VideoSection objects, and flattening sections into adapter rows with date, time-range and
 * footer entries. Names are compared by isSameBaseName, which ignores everything from the first
 * dot, so a video, its downloaded copy and its info file match even with different extensions.
 * toVideoSections and toLocalSections cut a new section wherever isNewSection sees a gap, and
 * toLockVideoList or toNormalVideoList then insert a TYPE_DATE row at each day change and a
 * TYPE_TIME row per section. Separate helpers keep download flags in sync and manage timestamped
 * copies in the share cache directory.
 */
package app.calverel.video;

import android.text.format.DateUtils;

import app.camera.storage.CameraStorage;
import app.camera.storage.FormatUtils;
import app.camera.storage.TimeParser;
import app.util.FileUtils;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.sdk.calverel.video.model.StorageVideoItem;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;
import com.nortetia.roav.sdk.calverel.video.model.VideoSection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stateless static helpers; the lists passed in are often changed in place and returned.
 */
public class VideoUtil {
    private static final String TAG = "VideoUtil";


    // NOTE: delete the video files which never be acted in 60 minutes

    /**
     * @param startTimestamp last modified time of the shared file
     * @param endTimestamp   current System Time
     * @return true if less than one hour lies between startTimestamp and endTimestamp
     *         otherwise return false
     */
    private static boolean isWithinOneHour(long startTimestamp, long endTimestamp) {
        // Example: a file modified at 12:00 and checked at 12:59 gives 3540000 ms and counts as
        // recent; checked at 13:00 it gives exactly 3600000 and does not. A modification time
        // later than the current time gives a negative difference and counts as recent.
        long validTime = endTimestamp - startTimestamp;
        Logger.log(TAG, "check valid time:" + validTime + ",validTime:" + 3600000L
                + ",isValid:" + (validTime < 3600000L));
        return validTime < 3600000L;
    }

    /**
     * Compares the parts before the first dot, so "clip.mp4" and "clip.info" match and "a.b.mp4"
     * reduces to "a". Names without a dot are compared whole, and a name that FormatUtils reports
     * as empty never matches.
     */
    private static boolean isSameBaseName(String name0, String name1) {
        if (FormatUtils.isEmptyString(name0) || FormatUtils.isEmptyString(name1)) return false;

        int idx0 = name0.indexOf(".");
        int idx1 = name1.indexOf(".");

        String baseName0 = idx0 != -1 ? name0.substring(0, idx0) : name0;
        String baseName1 = idx1 != -1 ? name1.substring(0, idx1) : name1;

        return baseName0.equals(baseName1);
    }

    /**
     * Deletes every entry in the share cache directory whose last modification is an hour or more
     * old; the result of delete is not checked. A null listing does nothing.
     */
    public static void deleteInvalidShareCache() {
        File[] files = FileUtils.listFiles(CameraStorage.getCachePath());
        long currentTime = System.currentTimeMillis();
        if (files != null) {
            Logger.log(TAG, "check share cache videos:" + files.length);
            for (File file : files) {
                if (!isWithinOneHour(file.lastModified(), currentTime)) {
                    Logger.log(TAG, "delect invalid video file:" + file.getPath());
                    file.delete();
                }
            }
        }

    }

    public static void clearSelection(List<VideoIndication> data) {
        if (data == null) return;

        for (VideoIndication indication : data) {
            indication.isSelect = false;
        }
    }

    /**
     * Returns the TYPE_VIDEO entries of srcList whose base name matches nothing in removeList, in
     * their original order; null inputs return null. srcCount counts source entries that were
     * dropped. Example: with 5 videos and 2 to remove, both found among the first three, the last
     * two are added without searching.
     */
    public static List<VideoIndication> removeMatchedVideos(List<VideoIndication> srcList
            , List<VideoIndication> removeList) {
        if (srcList == null || removeList == null) return null;

        int videoCount = 0;
        int totalCount = srcList.size();
        int exCount = removeList.size();
        int srcCount = 0;
        List<VideoIndication> dstList = new ArrayList<>(totalCount);
        for (VideoIndication indication : srcList) {
            // Only TYPE_VIDEO entries can end up in the result; entries of any other type are
            // dropped.
            if (indication.type != VideoIndication.TYPE_VIDEO) continue;
            videoCount++;
            // Once as many drops as removeList entries have been made, no lookup is done for the
            // remaining videos.
            if (srcCount == exCount) {
                dstList.add(indication);
                continue;
            }

            int idx = indexOfSameName(removeList, indication);
            if (idx == -1) {
                dstList.add(indication);
            } else {
                srcCount++;
            }
        }
        Logger.log(TAG, "TotalCount=" + videoCount + ", RemoveCount=" + exCount
                + ", DstCount=" + dstList.size());
        return dstList;
    }

    /**
     * Sets isDownloaded on every entry by base-name lookup in downloadedItems and returns the same
     * list. When either list is null or empty, flags are left untouched and videoList is returned
     * as given.
     */
    public static List<VideoIndication> markDownloadedVideos(List<VideoIndication> videoList
            , List<StorageVideoItem> downloadedItems) {
        int count = videoList == null ? 0 : videoList.size();
        int downloadedSize = downloadedItems == null ? 0 : downloadedItems.size();
        if (count == 0 || downloadedItems == null || downloadedSize == 0) return videoList;

        for (VideoIndication indication : videoList) {
            indication.isDownloaded = isDownloaded(indication, downloadedItems);
            Logger.log(TAG, "videoDownload:" + indication.name + ", isDownload="
                    + indication.isDownloaded);
        }
        return videoList;
    }

    /**
     * Formats a "start - end" text from the detail entries; a null or empty list gives an empty
     * string.
     */
    public static String getTimeRangeText(List<VideoIndication> videoList) {
        int count = videoList == null ? 0 : videoList.size();
        if (count == 0) return "";

        long startMillis = 0;
        long endMillis = 0;
        VideoIndication indication;
        for (int i = 0; i < count; i++) {
            indication = videoList.get(i);
            // Uses the start of the first TYPE_VIDEO_DETAIL entry and the end of the last one. If
            // there are none, both times stay 0.
            if (indication.type != VideoIndication.TYPE_VIDEO_DETAIL) continue;
            startMillis = indication.startMillis;
            break;
        }
        for (int i = count - 1; i >= 0; i--) {
            indication = videoList.get(i);
            if (indication.type != VideoIndication.TYPE_VIDEO_DETAIL) continue;
            endMillis = indication.endMillis;
            break;
        }

        String range = formatTimeRange(startMillis, endMillis);
        Logger.log(TAG, "get  Video Detail List time, count:" + count + ",range:" + range);

        return range;
    }

    /**
     * Index of the first entry sharing vi's base name, or -1 for no match or a null input.
     */
    public static int indexOfSameName(List<VideoIndication> videoList, VideoIndication vi) {
        if (vi == null || videoList == null) return -1;

        VideoIndication item;
        int n = videoList.size();
        for (int i = 0; i < n; i++) {
            item = videoList.get(i);
            if (isSameBaseName(vi.name, item.name)) return i;
        }

        return -1;
    }

    /**
     * Builds, without creating the file, a path in the cache directory for a timestamped mp4 copy
     * of src. A plain file occupying the cache path is deleted first so the directory can be
     * created, and null is returned if that fails. Example: /x/clip.MOV becomes
     * clip_<millis>_.mp4, and /x/clip becomes clip_<millis>_.mp4 as well.
     */
    public static File createTempVideoFile(File src) {
        String path = CameraStorage.getCachePath();
        File dstPath = new File(path);
        if (dstPath.exists() && !dstPath.isDirectory()) dstPath.delete();
        if (!FileUtils.createDirs(path)) return null;

        String name = src.getAbsolutePath();
        String fixExt = "";
        // The split runs on the file name only, so the extension is the text after the last
        // dot in the name.
        String[] strings = name.substring(name.lastIndexOf(File.separator) + 1).split("\\.");
        if (strings != null && strings.length > 1) {
            fixExt = strings[strings.length - 1];
        }
        int at = name.lastIndexOf(File.separator);
        String fileName = name.substring(at + 1, name.length());
        String timeStr = String.valueOf(System.currentTimeMillis());
        if (fixExt.length() > 0) {
            // String.replace changes every occurrence of the dotted extension in the name, not
            // only the last one.
            fileName = fileName.replace("." + fixExt, "_" + timeStr + "_" + ".mp4");
        } else {
            fileName = fileName + "_" + timeStr + "_" + ".mp4";
        }
        return new File(path, fileName);
    }

    /**
     * Same search as indexOfSameName but with a bare name; returns the first base-name match or
     * -1.
     */
    public static int indexOfName(List<VideoIndication> videoList, String name) {
        if (name == null || videoList == null) return -1;

        VideoIndication item;
        int n = videoList.size();
        for (int i = 0; i < n; i++) {
            item = videoList.get(i);
            if (isSameBaseName(item.name, name)) return i;
        }

        return -1;
    }

    /**
     * A null section counts as a different day, so the first section always gets a date header.
     * Only the year, month and day fields are compared.
     */
    public static boolean isDifferentDay(VideoSection a, VideoSection b) {
        if (a == null || b == null) return true;

        if (a.year != b.year || a.month != b.month || a.day != b.day) return true;

        return false;
    }

    /**
     * downloadedItems must be non-null. A null video or name never matches; it is logged once per
     * downloaded item and the result is false.
     */
    public static boolean isDownloaded(VideoIndication vi, List<StorageVideoItem> downloadedItems) {

        for (StorageVideoItem downloadedItem : downloadedItems) {
            if (vi == null || vi.name == null) {
                Logger.log(TAG, "vi==null:" + (vi == null) + ", vi.name==null:" + (vi == null || vi.name == null));
            } else {
                if (isSameBaseName(vi.name, downloadedItem.name)) return true;
            }

        }
        return false;
    }

    /**
     * A new section starts when either video is null, when b starts more than 10 minutes (600000
     * ms) after a ends, or when TimeParser.isWithinRange rejects the two start times. Example: a
     * ending at 10:00 and b starting at 10:11 gives 660000 ms and starts a new section; starting
     * at 10:05, the decision falls to isWithinRange.
     */
    public static boolean isNewSection(VideoIndication a, VideoIndication b) {
        if (a == null || b == null) {
            return true;
        }
        if (b.startMillis - a.endMillis > 10 * 60 * 1000) {
            return true;
        }
        return !TimeParser.isWithinRange(a.startMillis, b.startMillis);
    }

    /**
     * Returns the first video whose base name matches, or null.
     */
    public static VideoIndication findVideoByName(List<VideoIndication> videoList, String name) {
        if (name == null || videoList == null) return null;

        for (VideoIndication video : videoList) {
            if (isSameBaseName(video.name, name)) {
                return video;
            }
        }

        return null;
    }

    /**
     * Copies isDownloaded from each mp4List entry onto the first videoList entry with the same
     * base name; mp4 entries without a match are ignored.
     */
    public static void syncDownloadState(List<VideoIndication> videoList, List<VideoIndication> mp4List) {
        if (videoList == null || mp4List == null) return;

        VideoIndication video;
        for (VideoIndication mp4 : mp4List) {
            video = findVideoByName(videoList, mp4.name);
            if (video != null) video.isDownloaded = mp4.isDownloaded;
        }

    }

    /**
     * Wraps a storage item as a local TYPE_VIDEO entry whose path comes from
     * CameraStorage.getVideoFilePath for the item's name.
     */
    private static VideoIndication toVideoIndication(StorageVideoItem item) {
        int videoType = VideoIndication.TYPE_VIDEO;
        int state = VideoIndication.LOC_LOCAL;

        return new VideoIndication(videoType, state, item.isLock, item.name
                , CameraStorage.getVideoFilePath(item.name)
                , item.size, item.startMillis, item.endMillis);
    }

    /**
     * Date with year, formatted by the platform for the application context; used as the text of
     * TYPE_DATE rows.
     */
    public static String formatTime(long timeMillis) {
        return DateUtils.formatDateTime(BaseApplication.getInstance(), timeMillis
                , DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
    }

    /**
     * Sorts the caller's list in place by ascending time, then walks it and cuts a new section
     * whenever isNewSection says so. The open section is added when the last index is reached,
     * which is why that check sits inside the loop. Returns null for a null or empty list.
     */
    public static List<VideoSection> toLocalSections(List<StorageVideoItem> dataList) {
        int numSections = dataList == null ? 0 : dataList.size();
        if (numSections == 0) return null;

        Collections.sort(dataList, new StorageVideoItem.TimeAscComparator());

        List<VideoSection> sections = new ArrayList<>(numSections);
        VideoIndication preVideo = null;
        VideoIndication curVideo;
        VideoSection section = null;
        StorageVideoItem itemx = null;
        Logger.log(TAG, "to local VideoSection, total count=" + numSections);

        for (int i = 0; i < numSections; i++) {
            itemx = dataList.get(i);
            curVideo = toVideoIndication(itemx);
            if (curVideo == null) continue;
            if (isNewSection(preVideo, curVideo)) {
                Logger.log(TAG, "Local Section Start");
                if (section != null) sections.add(section);
                section = new VideoSection();
            }

            Logger.log(TAG, "item[" + i + "]: " + curVideo.name);
            section.addVideo(curVideo);
            if (i == (numSections - 1)) {
                sections.add(section);
            }
            preVideo = curVideo;

        }
        //indicate that put the newest day a the top of the list
        Collections.sort(sections, new VideoSection.DayDescTimeAscComparator());
        return sections;
    }

    /**
     * Flattens sections into lock-video rows. Sections with no locked videos are skipped, a
     * TYPE_DATE row precedes each section whose day differs from the last emitted one, and a
     * TYPE_TIME range row precedes its videos. Example: two non-empty sections on the same day
     * give DATE, TIME, videos, TIME, videos, BOTTOM.
     */
    public static List<VideoIndication> toLockVideoList(List<VideoSection> dataList) {
        int sectionSize = dataList == null ? 0 : dataList.size();
        if (sectionSize == 0) return null;

        List<VideoIndication> videoList = new ArrayList<>(sectionSize * 4);
        int videoCount;
        VideoSection section = null;
        VideoSection theSection;
        VideoIndication indication;
        for (int i = 0; i < sectionSize; i++) {
            theSection = dataList.get(i);
            videoCount = theSection.lockList == null ? 0 : theSection.lockList.size();
            Logger.log(TAG, "to Lock VideoList, section[=" + i + "]=" + videoCount);
            if (videoCount == 0) continue;
            if (isDifferentDay(section, theSection)) {
                indication = new VideoIndication(VideoIndication.TYPE_DATE
                        , formatTime(theSection.startMillis));
                videoList.add(indication);
            }
            String time = formatTimeRange(theSection.startMillis, theSection.endMillis);
            indication = new VideoIndication(VideoIndication.TYPE_TIME, time);
            videoList.add(indication);

            for (VideoIndication video : theSection.lockList) {
                videoList.add(video);
            }
            // section tracks the last section that produced rows, so a skipped empty section never
            // affects the date comparison.
            section = theSection;
        }

        // add the footer only when the list has more than one item
        int size = videoList.size();
        // Any non-empty section contributes at least a date, a time and one video, so the footer
        // appears exactly when some section had locked videos.
        if (size > 1) {
            videoList.add(new VideoIndication(VideoIndication.TYPE_BOTTOM, ""));
        }

        return videoList;
    }

    /**
     * Same layout as toLockVideoList over each section's videoList, but the footer is added
     * unconditionally, so sections without videos still yield a list holding only TYPE_BOTTOM.
     */
    public static List<VideoIndication> toNormalVideoList(List<VideoSection> dataList) {
        int sectionSize = dataList == null ? 0 : dataList.size();
        if (sectionSize == 0) return null;

        List<VideoIndication> videoList = new ArrayList<>(sectionSize * 4);
        int videoCount;
        VideoSection section = null;
        VideoSection theSection;
        VideoIndication indication;
        for (int i = 0; i < sectionSize; i++) {
            theSection = dataList.get(i);
            videoCount = theSection.videoList == null ? 0 : theSection.videoList.size();
            Logger.log(TAG, "to normal VideoList, section[=" + i + "]=" + videoCount);
            if (videoCount == 0) continue;

            if (isDifferentDay(section, theSection)) {
                indication = new VideoIndication(VideoIndication.TYPE_DATE
                        , formatTime(theSection.startMillis));
                videoList.add(indication);
            }
            String time = formatTimeRange(theSection.startMillis, theSection.endMillis);
            indication = new VideoIndication(VideoIndication.TYPE_TIME, time);
            videoList.add(indication);

            for (VideoIndication video : theSection.videoList) {
                videoList.add(video);
            }
            section = theSection;
        }
        videoList.add(new VideoIndication(VideoIndication.TYPE_BOTTOM, ""));
        return videoList;
    }


    /**
     * Formats both ends as time only and joins them with " - "; the capacity of 24 is a starting
     * size, not a limit.
     */
    public static String formatTimeRange(long startMillis, long endMillis) {
        BaseApplication application = BaseApplication.getInstance();
        String startTimeStr = DateUtils.formatDateTime(application, startMillis
                , DateUtils.FORMAT_SHOW_TIME);
        String endTimeStr = DateUtils.formatDateTime(application, endMillis
                , DateUtils.FORMAT_SHOW_TIME);
        StringBuilder builder = new StringBuilder(24);
        builder.append(startTimeStr).append(" - ").append(endTimeStr);
        return builder.toString();
    }

    /**
     * Marks every entry TYPE_VIDEO_DETAIL in place and inserts a TYPE_TIME header at index 0,
     * spanning the first entry's start to the last entry's end, so the list must be modifiable.
     * Returns null for a null or empty list.
     */
    public static List<VideoIndication> toVideoDetailList(List<VideoIndication> dataList) {
        int videoCount = dataList == null ? 0 : dataList.size();
        if (videoCount == 0) return null;

        long startMillis = 0;
        long endMillis = 0;
        VideoIndication indication;
        for (int i = 0; i < videoCount; i++) {
            indication = dataList.get(i);
            if (i == 0) startMillis = indication.startMillis;
            if (i == videoCount - 1) endMillis = indication.endMillis;
            indication.type = VideoIndication.TYPE_VIDEO_DETAIL;
        }

        String range = formatTimeRange(startMillis, endMillis);
        Logger.log(TAG, "to  Video Detail List, count:" + videoCount + ",range:" + range);

        //add sub Header
        indication = new VideoIndication(VideoIndication.TYPE_TIME, range);
        dataList.add(0, indication);
        return dataList;
    }

    /**
     * Alias for toVideoSections.
     */
    public static List<VideoSection> buildSections(List<VideoIndication> dataList) {
        return toVideoSections(dataList);
    }

    /**
     * Groups entries in their given order without sorting, so sections follow the input order.
     * Null entries are skipped and leave preVideo unchanged, so the gap check spans them. Returns
     * null for a null or empty list.
     */
    public static List<VideoSection> toVideoSections(List<VideoIndication> dataList) {
        int videoCount = dataList == null ? 0 : dataList.size();
        if (videoCount == 0) return null;

        // The capacity assumes about two videos per section; the list grows as needed.
        List<VideoSection> sections = new ArrayList<>(videoCount / 2);
        VideoIndication preVideo = null;
        VideoIndication curVideo;
        VideoSection section = null;
        Logger.log(TAG, "toVideoSection, total count=" + videoCount);

        for (int i = 0; i < videoCount; i++) {
            curVideo = dataList.get(i);
            if (curVideo == null) continue;
            if (isNewSection(preVideo, curVideo)) {
                Logger.log(TAG, "Camera Section Start");
                if (section != null) sections.add(section);
                section = new VideoSection();
            }

            Logger.log(TAG, "item[" + i + "]: " + curVideo.name);
            section.addVideo(curVideo);
            preVideo = curVideo;

        }
        // The open section is added after the loop, so a trailing null entry does not drop it.
        if (section != null) sections.add(section);

        return sections;
    }
}
