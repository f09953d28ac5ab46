// Stand-in for Google Analytics' Tracker: holds the fields set on it and keeps each hit it is
// asked to send (the hit's own fields over the tracker's) in memory, for tests to read back.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /**
     * Field that holds the screen name.
     */
    public static final String SCREEN_NAME = "&cd";

    private final int configResId;
    private final Map<String, String> fields = new HashMap<String, String>();
    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public int getConfigResId() {
        return configResId;
    }

    public synchronized void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public synchronized String get(String key) {
        return fields.get(key);
    }

    /**
     * Sets the screen name that later hits carry; null clears it.
     */
    public void a(String screenName) {
        set(SCREEN_NAME, screenName);
    }

    /**
     * Sends a hit built by a HitBuilders builder.
     */
    public synchronized void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(fields);
        if (hit != null) {
            sent.putAll(hit);
        }
        sentHits.add(sent);
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<Map<String, String>>(sentHits);
    }
}
