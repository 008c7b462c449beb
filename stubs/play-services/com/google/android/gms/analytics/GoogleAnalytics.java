// Stand-in for Google Play services' analytics (GoogleAnalytics): one per process, hands out
// trackers; sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
        // nothing is queued, so there is nothing to dispatch
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
