/*
 * List item model for a multi-type adapter: type picks the row kind and is what getItemType
 * returns, while text and a list of DriveInfo records carry the content. Instances can pass
 * through an Android Parcel. writeToParcel and the Parcel constructor move the same five fields in
 * the same order, and CREATOR rebuilds objects from that stream.
 */
package com.nortetia.roav.sdk.calverel.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;

import java.util.List;

public class MapIndication implements MultiItemEntity, Parcelable {

    /**
     * These are the values meant for type and therefore for getItemType. Nothing in this class
     * checks that type is one of them.
     */
    public static final int MAP_DATE = 1;

    public static final int MAP_TIME = 2;

    public static final int MAP_ROAD = 3;

    public static final int MAP_BOTTOM = 4;

    public boolean isSelect;

    public int type;

    public String text;

    public boolean isPathValidate;

    public List<DriveInfo> driveList;

    public MapIndication(int type,String text,List<DriveInfo> driveList) {
        this.type = type;
        this.text = text;
        this.driveList = driveList;
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public String toString() {
        return "MapIndication{" +
                "isSelect=" + isSelect +
                ", type=" + type +
                ", text='" + text + '\'' +
                ", isPathValidate=" + isPathValidate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0. The Parcel constructor reads fields back in
        // exactly this order, so any new field must be added at the same position in both.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeString(this.text);
        dest.writeByte(this.isPathValidate ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.driveList);
    }

    protected MapIndication(Parcel in) {
        this.isSelect = in.readByte() != 0;
        this.type = in.readInt();
        this.text = in.readString();
        this.isPathValidate = in.readByte() != 0;
        // The list is rebuilt with DriveInfo.CREATOR. A list written as null by writeTypedList
        // comes back null.
        this.driveList = in.createTypedArrayList(DriveInfo.CREATOR);
    }

    public static final Parcelable.Creator<MapIndication> CREATOR = new Parcelable.Creator<MapIndication>() {
        @Override
        public MapIndication createFromParcel(Parcel source) {
            return new MapIndication(source);
        }

        @Override
        public MapIndication[] newArray(int size) {
            return new MapIndication[size];
        }
    };
}
