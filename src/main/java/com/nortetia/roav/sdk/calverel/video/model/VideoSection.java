/*
 * Groups VideoIndication entries into one section. The first added video fixes startMillis and the
 * calendar day, each later one overwrites endMillis, and emergency videos are also kept in
 * lockList. DayDescTimeAscComparator orders sections newest day first and, within a day, by start
 * time ascending.
 */
package com.nortetia.roav.sdk.calverel.video.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class VideoSection {

    public long startMillis;

    public long endMillis;

    public int year;

    public int month;

    public int day;

    public List<VideoIndication> videoList;

    public List<VideoIndication> lockList;

    public VideoSection(){}

    private void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
        // Uses the default time zone, so the same startMillis can fall on a different day in
        // another zone. month is zero-based, as Calendar returns it.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startMillis);
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH);
        this.day = c.get(Calendar.DAY_OF_MONTH);
    }

    public void addVideo(VideoIndication v){
        if(videoList == null){
            videoList = new ArrayList<>();
            // Only the first video sets the start and the date, while endMillis takes the last
            // added video's end. The range is therefore right only when videos arrive in time
            // order.
            setStartMillis(v.startMillis);
        }
        videoList.add(v);
        endMillis = v.endMillis;
        if(v.isEmergenceVideo){
            // lockList stays null until the first emergency video arrives, so a section with none
            // has a null lockList rather than an empty one.
            if(lockList == null) {
                lockList = new ArrayList<>();
            }
            lockList.add(v);
        }
    }

    public static class DayDescTimeAscComparator implements Comparator<VideoSection>{

        @Override
        public int compare(VideoSection o1, VideoSection o2) {
            // Year, then month, then day compare in reverse so later dates sort first. Only when
            // all three match does startMillis decide, ascending.
            if(o1.year > o2.year)
                return  -1;
            if(o1.year < o2.year){
                return  1;
            }
            if(o1.month > o2.month)
                return  -1;
            if(o1.month < o2.month){
                return  1;
            }
            if(o1.day > o2.day)
                return  -1;
            if(o1.day < o2.day){
                return  1;
            }
            if(o1.startMillis > o2.startMillis)
                return  1;
            if(o1.startMillis < o2.startMillis){
                return  -1;
            }
            return  0;
        }
    }
}
