/*
 * List item model for video rows and the date, time and bottom rows around them in a multi-type
 * adapter. type picks the row kind, span holds its layout span, and location is LOC_CAM or
 * LOC_LOCAL. Every constructor derives span from type. An instance can travel through an Android
 * Parcel via writeToParcel, the Parcel constructor and CREATOR.
 */
package com.nortetia.roav.sdk.calverel.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VideoIndication implements MultiItemEntity, Parcelable {

    public static final int LOC_CAM = 1;

    public static final int LOC_LOCAL = 2;

    public static final int TYPE_DATE = 1;

    public static final int TYPE_TIME = 2;

    public static final int TYPE_VIDEO = 3;

    public static final int TYPE_BOTTOM = 4;

    public static final int TYPE_VIDEO_DETAIL = 5;

    /**
     * SPAN_TIME and SPAN_DATE are both 3, so date, time and bottom rows get three times the span
     * of a video row, which gets 1.
     */
    public static final int SPAN_VIDEO = 1;

    public static final int SPAN_TIME = 3;

    public static final int SPAN_DATE = 3;

    public boolean isSelect;

    public int span;

    public int type;

    public int videoPos;

    public int location;

    public int size;

    public String name;

    public String path;

    public long startMillis;

    public boolean isDownloaded;

    /**
     * Defaults to true and is not written to the Parcel, so a copy rebuilt from a Parcel always
     * has it set to true.
     */
    public boolean hasGps = true;

    public boolean isEmergenceVideo;//是否为紧急视频

    public long endMillis;

    public VideoIndication(int type, String name) {
        this.type = type;
        this.name = name;
        setSpan(type);
    }

    private void setSpan(int type){
        // Example: TYPE_DATE, TYPE_TIME or TYPE_BOTTOM give SPAN_TIME (3). TYPE_VIDEO,
        // TYPE_VIDEO_DETAIL or any other value give SPAN_VIDEO (1).
        span = (type == TYPE_DATE || type == TYPE_TIME || type == TYPE_BOTTOM ) ? SPAN_TIME : SPAN_VIDEO;
    }

    public VideoIndication(int type,int location, String name,String path) {
        this.type = type;
        this.location = location;
        this.name = name;
        this.path = path;
        setSpan(type);
    }

    /**
     * Sets every field except isSelect, videoPos, isDownloaded and hasGps, which keep their
     * defaults. The isEmergencyVideo argument fills isEmergenceVideo.
     */
    public VideoIndication(int type, int location,boolean isEmergencyVideo, String name,String path,int size,long start,long end) {
        this.type = type;
        this.location = location;
        this.isEmergenceVideo = isEmergencyVideo;
        this.name = name;
        this.path = path;
        this.size = size;
        this.startMillis = start;
        this.endMillis = end;
        setSpan(type);
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly. span is written as stored
        // rather than recomputed, so the copy keeps it even if it differs from the setSpan rule.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEmergenceVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDownloaded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeInt(this.videoPos);
        dest.writeInt(this.location);
        dest.writeInt(this.size);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeInt(this.span);
        dest.writeLong(this.startMillis);
        dest.writeLong(this.endMillis);
    }

    protected VideoIndication(Parcel in) {
        this.isSelect = in.readByte() != 0;
        this.isEmergenceVideo = in.readByte() != 0;
        this.isDownloaded = in.readByte() != 0;
        this.type = in.readInt();
        this.videoPos = in.readInt();
        this.location = in.readInt();
        this.size = in.readInt();
        this.name = in.readString();
        this.path = in.readString();
        this.span = in.readInt();
        this.startMillis = in.readLong();
        this.endMillis = in.readLong();
    }

    public static final Creator<VideoIndication> CREATOR = new Creator<VideoIndication>() {
        @Override
        public VideoIndication createFromParcel(Parcel source) {
            return new VideoIndication(source);
        }

        @Override
        public VideoIndication[] newArray(int size) {
            return new VideoIndication[size];
        }
    };
}
