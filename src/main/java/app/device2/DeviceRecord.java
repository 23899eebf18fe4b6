package app.device2;

import com.nortetia.roav.sdk.calverel.jxw.device.DeviceType;

/**
 * Pairs a connection status with its DeviceType. Both fields are public and mutable.
 */
public class DeviceRecord {

    public int status;

    public DeviceType deviceType;

    public DeviceRecord(int status, DeviceType deviceType) {
        this.status = status;
        this.deviceType = deviceType;
    }
}
