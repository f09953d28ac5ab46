// Stand-in for Google Analytics' HitBuilders: build a hit as a map of fields for Tracker.a(Map).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /**
     * Field that holds the hit type.
     */
    public static final String HIT_TYPE = "&t";

    public static class EventBuilder {
        private final Map<String, String> fields = new HashMap<String, String>();

        public EventBuilder() {
            fields.put(HIT_TYPE, "event");
        }

        /**
         * Event category.
         */
        public EventBuilder a(String category) {
            fields.put("&ec", category);
            return this;
        }

        /**
         * Event action.
         */
        public EventBuilder b(String action) {
            fields.put("&ea", action);
            return this;
        }

        /**
         * Event label.
         */
        public EventBuilder c(String label) {
            fields.put("&el", label);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<String, String>(fields);
        }
    }

    public static class ScreenViewBuilder {
        public Map<String, String> a() {
            Map<String, String> fields = new HashMap<String, String>();
            fields.put(HIT_TYPE, "screenview");
            return fields;
        }
    }
}
