/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), whose
 * implementation no registry here serves. Plain stand-in with only the members this app calls:
 * hits are built, and the tracker drops them: nothing is sent or kept.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker(String trackingId) {
    }

    public void setClientId(String clientId) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
