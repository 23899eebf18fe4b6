package com.nortetia.roav.sdk.calverel;

import java.net.InetSocketAddress;
import java.net.URI;

import configloader.ConfigField;

/**
 * The SDK config, filled from the roavcam.config asset by ConfigLoader in AppInitializer.
 * <p>
 * Also the one address setting: every URL or socket address that names a fixed host (the
 * cameras, the cloud, domain_api and append_api) goes through {@link #url} or {@link #socket}
 * where it is handed to the network. The shipped values are the code's own; the system property
 * "roav.hosts" points them elsewhere, as "from=to" pairs split by commas, each side an origin
 * (scheme://host[:port]), e.g. "http://192.168.42.1:8080=http://127.0.0.1:18080". A key without
 * a port keeps the URL's port. The longest matching key wins.
 */
public class RoavCamConfig {

    public static final String HOSTS_PROPERTY = "roav.hosts";

    /** The placeholder address some MStar calls name is the same camera as 192.72.1.1. */
    private static final String SHIPPED_HOSTS = "http://203.0.113.1=http://192.72.1.1";

    @ConfigField
    public String domain_api;

    @ConfigField
    public String append_api;

    /** The url with its origin replaced as the address setting says; null stays null. */
    public static String url(String url) {
        return url == null ? null : map(map(url, SHIPPED_HOSTS), System.getProperty(HOSTS_PROPERTY, ""));
    }

    /** The address a socket to this camera host and port connects to. */
    public static InetSocketAddress socket(String host, int port) {
        URI uri = URI.create(url("tcp://" + host + ":" + port));
        return new InetSocketAddress(uri.getHost(), uri.getPort());
    }

    private static String map(String url, String setting) {
        String from = "";
        String to = null;
        for (String pair : setting.split(",")) {
            String[] parts = pair.trim().split("=", 2);
            String key = parts[0];
            if (parts.length == 2 && key.length() > from.length() && url.startsWith(key)
                    && (url.length() == key.length() || "/:?".indexOf(url.charAt(key.length())) >= 0)) {
                from = key;
                to = parts[1];
            }
        }
        return to == null ? url : to + url.substring(from.length());
    }

    @Override
    public String toString() {
        return "RoavCamConfig{domain_api='" + domain_api + "', append_api='" + append_api + "'}";
    }
}
