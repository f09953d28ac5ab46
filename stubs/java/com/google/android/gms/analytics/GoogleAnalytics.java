// Stand-in for Google Analytics' GoogleAnalytics: one per application, handing out Trackers that
// keep their hits in memory (nothing is sent).
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private final List<Tracker> trackers = new ArrayList<Tracker>();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A new tracker set up from the given configuration resource (only its id is kept).
     */
    public synchronized Tracker a(int configResId) {
        Tracker tracker = new Tracker(configResId);
        trackers.add(tracker);
        return tracker;
    }

    public synchronized List<Tracker> getTrackers() {
        return new ArrayList<Tracker>(trackers);
    }

    public Context getContext() {
        return context;
    }
}
