/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), whose
 * implementation no registry here serves. Plain stand-in with only the members this app calls:
 * hits are built, and the tracker drops them: nothing is sent or kept.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
