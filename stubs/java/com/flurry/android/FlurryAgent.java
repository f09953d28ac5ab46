// Stand-in for the Flurry analytics SDK's FlurryAgent and its Builder: sends nothing anywhere;
// the session, user id, events and errors it is given are kept in memory for tests to read back.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    private static String apiKey;
    private static String userId;
    private static long continueSessionMillis;
    private static boolean logEnabled;
    private static int logLevel = Log.WARN;
    private static boolean captureInstalled;
    private static final List<Event> events = new ArrayList<Event>();
    private static final List<Error> errors = new ArrayList<Error>();

    private FlurryAgent() {
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    /**
     * Records the event; a timed one stays open until endTimedEvent with its name.
     */
    public static synchronized void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
        // Nothing is returned here, while the Flurry SDK's logEvent gives back a
        // FlurryEventRecordStatus telling whether the event was recorded.
        events.add(new Event(eventName, parameters, timed));
        log("event " + eventName + " " + parameters);
    }

    /**
     * Closes the latest open timed event with this name.
     */
    public static synchronized void endTimedEvent(String eventName) {
        for (int i = events.size() - 1; i >= 0; i--) {
            Event event = events.get(i);
            if (event.timed && event.endMillis == 0 && event.name.equals(eventName)) {
                event.endMillis = System.currentTimeMillis();
                return;
            }
        }
    }

    public static synchronized void onError(String errorId, String message, Throwable throwable) {
        errors.add(new Error(errorId, message, throwable));
        log("error " + errorId + ": " + message);
    }

    private static void log(String line) {
        if (logEnabled) {
            Log.println(logLevel, "FlurryAgent", line);
        }
    }

    public static synchronized boolean isSessionActive() {
        return apiKey != null;
    }

    public static synchronized String getApiKey() {
        return apiKey;
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static synchronized long getContinueSessionMillis() {
        return continueSessionMillis;
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<Event>(events);
    }

    public static synchronized List<Error> getErrors() {
        return new ArrayList<Error>(errors);
    }

    /**
     * Forgets everything recorded, for a test to start clean.
     */
    public static synchronized void reset() {
        apiKey = null;
        userId = null;
        continueSessionMillis = 0;
        logEnabled = false;
        events.clear();
        errors.clear();
    }

    public static final class Event {
        public final String name;
        public final Map<String, String> parameters;
        public final boolean timed;
        public final long startMillis = System.currentTimeMillis();
        /**
         * 0 while a timed event is open.
         */
        public long endMillis;

        Event(String name, Map<String, String> parameters, boolean timed) {
            this.name = name;
            this.parameters = parameters == null ? Collections.<String, String>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<String, String>(parameters));
            this.timed = timed;
        }
    }

    public static final class Error {
        public final String errorId;
        public final String message;
        public final Throwable throwable;

        Error(String errorId, String message, Throwable throwable) {
            this.errorId = errorId;
            this.message = message;
            this.throwable = throwable;
        }
    }

    public static class Builder {
        private boolean captureUncaughtExceptions;
        private long continueSessionMillis = 10000;
        private boolean logEnabled;
        private int logLevel = Log.WARN;
        private FlurryAgentListener listener;

        /**
         * When true, an uncaught exception is recorded as an error before the handler that was in
         * place gets it.
         */
        public Builder withCaptureUncaughtExceptions(boolean capture) {
            this.captureUncaughtExceptions = capture;
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            this.continueSessionMillis = millis;
            return this;
        }

        public Builder withLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        public Builder withLogLevel(int level) {
            this.logLevel = level;
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Starts the session with this key; the listener hears of it at once. Without a key no
         * session starts.
         */
        public void build(Context context, String apiKey) {
            synchronized (FlurryAgent.class) {
                FlurryAgent.logEnabled = logEnabled;
                FlurryAgent.logLevel = logLevel;
                if (apiKey == null || apiKey.length() == 0) {
                    log("no API key, no session started");
                    return;
                }
                FlurryAgent.apiKey = apiKey;
                FlurryAgent.continueSessionMillis = continueSessionMillis;
            }
            if (captureUncaughtExceptions && !captureInstalled) {
                captureInstalled = true;
                final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable ex) {
                        onError("uncaught", ex.getMessage(), ex);
                        if (previous != null) {
                            previous.uncaughtException(thread, ex);
                        }
                    }
                });
            }
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
