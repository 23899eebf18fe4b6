package com.nortetia.roav.vpnservice;

import android.net.Network;

import com.dortevex.base.infra.log.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SocketUtils {
    private static final String TAG = "SocketUtils";

    /**
     * Binds an unconnected socket to the camera's Wi-Fi network; false when that network is not
     * known or the bind fails.
     */
    public static boolean bindSocket(Socket socket) {
        Network network = NetworkMonitor.getInstance().getWifiNetwork();
        if (network == null) {
            return false;
        }
        try {
            network.bindSocket(socket);
            return true;
        } catch (IOException e) {
            Logger.warn(TAG, "bind socket to wifi failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Before a socket connects: one to the camera host is bound to the camera's Wi-Fi where the
     * process routes elsewhere, and kept out of the local VPN.
     */
    static void prepare(Socket socket, SocketAddress endpoint) {
        if (!(endpoint instanceof InetSocketAddress)) {
            return;
        }
        InetSocketAddress address = (InetSocketAddress) endpoint;
        String target = NetworkMonitor.getInstance().getTargetHost();
        boolean toCamera = target != null && (target.equals(address.getHostString())
                || (address.getAddress() != null && target.equals(address.getAddress().getHostAddress())));
        if (!toCamera) {
            return;
        }
        if (NetworkMonitor.getInstance().isBindRequired()) {
            bindSocket(socket);
        }
        LocalVPNService vpn = LocalVPNService.getInstance();
        if (vpn != null) {
            vpn.protect(socket);
        }
    }
}
