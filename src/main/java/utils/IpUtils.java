/*
 * Walks every network interface and each address on it, returning the first address that is not
 * loopback and matches the IPv4 or IPv6 choice. A failure to list interfaces gives "", the same as
 * finding nothing.
 */
package utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public final class IpUtils {

    private IpUtils() {
    }

    /**
     * The phone's first non-loopback address of the asked family (IPv4 or IPv6, the latter
     * without its zone suffix); "" when there is none.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface nif : interfaces == null ? Collections.<NetworkInterface>emptyList() : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // The instanceof result is compared with useIPv4, so false picks every address
                    // that is not IPv4.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        String host = address.getHostAddress();
                        // IPv6 text may end in a %zone part, and only the text before % is
                        // returned.
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (SocketException e) {
            return "";
        }
        return "";
    }
}
