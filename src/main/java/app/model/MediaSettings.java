/*
 * Mutable holder for recording settings: timestamps, language, channel, mode, file size, interval,
 * volume and location, with getters, setters and a shallow copy.
 */
package app.model;

import app.media.MediaMode;

import java.util.Date;

/**
 * clone copies fields one by one, so the copy and the original share the same Date objects.
 */
public class MediaSettings implements Cloneable {

    /**
     * 资源创建时间
     */
    private Date createTime = new Date();

    /**
     * 资源更新时间
     */
    private Date updateTime = new Date();

    /**
     * Defaults to "eng" until setLanguage replaces it.
     */
    private String language = "eng";

    /**
     * Package-private with no modifier, so classes in app.model can read and write it directly.
     */
    int channel;

    private MediaMode mode = MediaMode.DEFAULT;

    /**
     * 资源录制大小
     */
    private long fileSize;

    /**
     * 时间间隔
     */
    private long interval = 1;

    private float volume;

    private double longitude;

    private double latitude;


    /**
     * Starts at 0, and no method in this class changes it.
     */
    private int count = 0;


    public Date getUpdateTime() {
        return updateTime;
    }

    public int getCount() {
        return count;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public Object clone(){
        try {
            // The class implements Cloneable, so super.clone does not throw and the null return
            // below is not reached.
            return super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return null;
    }

    public String getLanguage() {
        return language;
    }

    public int getChannel() {
        return channel;
    }

    public MediaMode getMode() {
        return mode;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getInterval() {
        return interval;
    }

    public float getVolume() {
        return volume;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The Date reference is stored, not copied; changing that Date later changes this object's
     * update time.
     */
    public void setUpdateTime(Date time){
        this.updateTime = time;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setMode(MediaMode mode) {
        this.mode = mode;
    }

    /**
     * createTime can be set but has no getter in this class.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
