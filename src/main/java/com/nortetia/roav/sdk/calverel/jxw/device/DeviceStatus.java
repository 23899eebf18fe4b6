package com.nortetia.roav.sdk.calverel.jxw.device;

/**
 * 设备状态
 */

public enum DeviceStatus {
    LOADING,        //加载中
    CONNECTED,      //已连接
    DISCONNECTED,    //未连接
    /**
     * Distinct from DISCONNECTED: a connection was tried and failed.
     */
    CONNECT_FAILED   //连接失败
}
