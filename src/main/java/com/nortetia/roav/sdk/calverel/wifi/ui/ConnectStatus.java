/*
 * Names the screens DeviceListActivity can show while it finds and joins a camera's Wi‑Fi, from
 * the permission and GPS prompts through scanning to connecting.
 */
package com.nortetia.roav.sdk.calverel.wifi.ui;

public enum ConnectStatus {
    /**
     * 权限提示
     */
    ConnectNotif,
    /**
     * gps提示
     */
    GpsNotif,

    /**
     * 搜索中
     */
    Scanning,

    /**
     * 没有wifi：类似提示连wifi
     */
    NoDeviceFound,
    /**
     * 不能自动连接wifi,手动做wifi配置
     */
    ScanManual,

    /**
     * 连接中
     */
    Connecting,
    /**
     * 连接失败， 提示重试
     */
    ConnectFail,
    /**
     * 不能自动连接wifi,手动连接wifi
     */
    ConnectManual,
    /**
     * The state once scan results exist; the user picks a device by paging through the results.
     */
    DeviceList;
}
