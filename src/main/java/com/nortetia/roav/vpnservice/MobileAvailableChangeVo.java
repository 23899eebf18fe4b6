package com.nortetia.roav.vpnservice;

/**
 * Posted by NetworkMonitor when the mobile data network comes up or goes.
 */
public class MobileAvailableChangeVo {
    public final boolean available;

    public MobileAvailableChangeVo(boolean available) {
        this.available = available;
    }
}
