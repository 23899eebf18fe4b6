/*
 * Describes one named drive record with a URL, a selection flag, a path flag and an optional list
 * of DriveInfoDetail samples. Instances sort by name through compareTo. They pass between Android
 * components as a Parcelable, and the detail list is written as a typed list that is rebuilt with
 * DriveInfoDetail's own CREATOR.
 */
package com.nortetia.roav.sdk.calverel.jxw.driveinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DriveInfo implements Parcelable, Comparable<DriveInfo> {

    public String name;
    public String url;
    public boolean selected;
    public boolean detailsEmpty;

    /**
     * Not written to the Parcel, so an instance rebuilt from one always has 0 here.
     */
    public int sortOrder = 0;

    public List<DriveInfoDetail> details;

    public DriveInfo() {
    }

    public DriveInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /**
     * detailsEmpty marks a usable GPS path: a null details list has none, so it is false then;
     * otherwise the caller's flag is kept as given, even for an empty list.
     */
    public DriveInfo(String name, boolean detailsEmpty, List<DriveInfoDetail> details) {
        this.name = name;
        this.details = details;
        if (details == null) {
            this.detailsEmpty = false;
        }
        else {
            this.detailsEmpty = detailsEmpty;
        }
    }

    /**
     * Orders by name in String natural order, so sorting puts "a" before "b"; a null name on
     * either side throws NullPointerException.
     */
    @Override
    public int compareTo(DriveInfo another) {
        return this.name.compareTo(another.name);
    }

    @Override
    public String toString() {
        return "DriveInfo{" + "name" + "='" + name + '\'' + ", url='" + url + '\''
                + '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, because a Parcel is read
     * back by position; each boolean is written as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeByte(detailsEmpty ? (byte) 1 : (byte) 0);
        dest.writeTypedList(details);
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them; any nonzero byte counts as
     * true.
     */
    protected DriveInfo(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
        this.selected = in.readByte() != 0;
        this.detailsEmpty = in.readByte() != 0;
        this.details = in.createTypedArrayList(DriveInfoDetail.CREATOR);
    }

    public static final Parcelable.Creator<DriveInfo> CREATOR
            = new Parcelable.Creator<DriveInfo>() {
        @Override
        public DriveInfo createFromParcel(Parcel source) {
            return new DriveInfo(source);
        }

        @Override
        public DriveInfo[] newArray(int size) {
            return new DriveInfo[size];
        }
    };
}
