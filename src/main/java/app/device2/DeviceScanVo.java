/*
 * Wraps the Wi-Fi scan results from one scan so they can be passed on as a single value.
 */
package app.device2;

import android.net.wifi.ScanResult;

import java.util.List;

public class DeviceScanVo {

    public List<ScanResult> scanResults;

    public DeviceScanVo(List<ScanResult> scanResults) {
        this.scanResults = scanResults;
    }

    @Override
    public String toString() {
        // A null list prints as wifiListSize=0 instead of throwing.
        return "DeviceScanVo{" +
                "wifiListSize=" + (scanResults == null ? 0 : scanResults.size()) +
                '}';
    }
}
