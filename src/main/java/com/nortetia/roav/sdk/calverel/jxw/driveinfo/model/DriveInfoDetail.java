/*
 * Holds one sampled row of a drive log: time, position, fix status, satellite count, speed, and
 * accelerometer and gyroscope readings. parseLine turns one comma-separated line into an instance
 * or into null. readFile applies parseLine to each line of a file whose path comes from
 * CameraStorage. The Parcelable members copy every field in a fixed order so that instances can
 * cross Android component boundaries.
 */
package com.nortetia.roav.sdk.calverel.jxw.driveinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.camera.storage.CameraStorage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DriveInfoDetail implements Parcelable {
    private static final String tag = DriveInfoDetail.class.getSimpleName();

    public String timestamp;  // %04d%02d%02d_%02d:%02d:%02d.%03d
    /**
     * Epoch milliseconds parsed from timestamp, or 0 when parsing yields no date.
     */
    public long timeMillis;

    public double latitude;
    public double longitude;

    /**
     * toString treats a value of 1 as true and every other value as false.
     */
    public int status;
    public int satellites;
    public double speed;

    public float accelX;
    public float accelY;
    public float accelZ;

    public float gyroX;
    public float gyroY;

    public DriveInfoDetail() {
    }

    /**
     * @param line timestamp, latitude, longitude, status, satellites, speed, accel_x, accel_y, accel_z, gyro_x, gyro_y
     */

    public static DriveInfoDetail parseLine(String line) {
        if (line == null) {
            return null;
        }

        // Trimming first keeps leading or trailing whitespace off the first and last fields.
        // String.split also drops trailing empty strings, so a line that ends in commas yields
        // fewer than 11 fields and is rejected.
        String[] values = line.trim().split(",");
        // Exactly 11 fields are required: a line with 10 commas between non-empty values passes,
        // while one with 9 commas returns null.
        if (values == null || values.length != 11) return null;

        // A new formatter is made on each call because SimpleDateFormat keeps mutable state and is
        // not thread-safe; it parses in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HH:mm:ss.SSS");

        try {
            DriveInfoDetail detail = new DriveInfoDetail();

            detail.timestamp = values[0];
            Date date = format.parse(detail.timestamp);
            detail.timeMillis = date != null ? date.getTime(): 0;

            // Double and float parsing ignore surrounding spaces but Integer.parseInt does not, so
            // a line written as "..., 2.5, 1, 7, ..." with spaces after the commas fails on status
            // or satellites and returns null.
            detail.latitude = Double.parseDouble(values[1]);
            detail.longitude = Double.parseDouble(values[2]);
            detail.status = Integer.parseInt(values[3]);
            detail.satellites = Integer.parseInt(values[4]);
            detail.speed = Double.parseDouble(values[5]);

            detail.accelX = Float.parseFloat(values[6]);
            detail.accelY = Float.parseFloat(values[7]);
            detail.accelZ = Float.parseFloat(values[8]);

            detail.gyroX = Float.parseFloat(values[9]);
            detail.gyroY = Float.parseFloat(values[10]);

            return detail;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a list of every line that parsed and skips the rest, so one bad row does not lose
     * the whole file. An empty or wholly invalid file gives an empty list, while a missing file or
     * a read error gives null.
     */
    public static List<DriveInfoDetail> readFile(String infoFileName) {
        String infoFilePath = CameraStorage.getInfoFilePath(infoFileName);

        BufferedReader reader = null;
        try {
            // FileReader decodes the file with the platform default charset.
            reader = new BufferedReader(new FileReader(infoFilePath));
            List<DriveInfoDetail> list = new ArrayList<>();
            String line;
            DriveInfoDetail a8DetailInstance;
            while ((line = reader.readLine()) != null) {
                a8DetailInstance = parseLine(line);
                if (null != a8DetailInstance) {
                    list.add(a8DetailInstance);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Example: status 1 at latitude 10.5 and longitude 20.25 prints "DID:(true|10.5,20.25)".
     */
    @Override
    public String toString() {
        boolean hasDid = false;
        hasDid = status == 1;
        return "DID:(" + hasDid + "|" + latitude + "," + longitude + ")";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Twelve fields are written in a fixed order that the Parcel constructor reads back
     * identically; reordering either side corrupts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timestamp);
        dest.writeLong(this.timeMillis);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.status);
        dest.writeInt(this.satellites);
        dest.writeDouble(this.speed);
        dest.writeFloat(this.accelX);
        dest.writeFloat(this.accelY);
        dest.writeFloat(this.accelZ);
        dest.writeFloat(this.gyroX);
        dest.writeFloat(this.gyroY);
    }

    protected DriveInfoDetail(Parcel in) {
        this.timestamp = in.readString();
        this.timeMillis = in.readLong();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.status = in.readInt();
        this.satellites = in.readInt();
        this.speed = in.readDouble();
        this.accelX = in.readFloat();
        this.accelY = in.readFloat();
        this.accelZ = in.readFloat();
        this.gyroX = in.readFloat();
        this.gyroY = in.readFloat();
    }

    public static final Parcelable.Creator<DriveInfoDetail> CREATOR
            = new Parcelable.Creator<DriveInfoDetail>() {
        @Override
        public DriveInfoDetail createFromParcel(Parcel source) {
            return new DriveInfoDetail(source);
        }

        @Override
        public DriveInfoDetail[] newArray(int size) {
            return new DriveInfoDetail[size];
        }
    };
}
