/*
 * Sends VPN-side log lines to the app logger at debug level.
 */
package com.nortetia.roav.vpnservice;

import com.dortevex.base.infra.log.Logger;

public class VpnLogger {

    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
