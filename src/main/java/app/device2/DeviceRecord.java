package app.device2;

import com.nortetia.roav.sdk.calverel.jxw.device.DeviceType;

/**
 * Pairs a position index with its DeviceType. Both fields are public and mutable.
 */
public class DeviceRecord {

    public int index;

    public DeviceType deviceType;

    public DeviceRecord(int index, DeviceType deviceType) {
        this.index = index;
        this.deviceType = deviceType;
    }
}
