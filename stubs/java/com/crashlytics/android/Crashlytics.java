// Stand-in for the Crashlytics kit: once started with Fabric.with, logged exceptions are kept in
// memory (nothing is sent), for tests to read back. Before that they are dropped.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;

public class Crashlytics {
    private static final List<Throwable> loggedExceptions = new ArrayList<Throwable>();

    public static void logException(Throwable throwable) {
        if (Fabric.getKit(Crashlytics.class) == null) {
            return;
        }
        synchronized (loggedExceptions) {
            loggedExceptions.add(throwable);
        }
    }

    public static List<Throwable> getLoggedExceptions() {
        synchronized (loggedExceptions) {
            return new ArrayList<Throwable>(loggedExceptions);
        }
    }
}
