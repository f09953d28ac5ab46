// Stand-in for Firebase Crash Reporting's FirebaseCrash: reports are kept in memory (nothing is
// sent), for tests to read back.
package com.google.firebase.crash;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrash {
    private static final List<Throwable> reports = new ArrayList<Throwable>();

    public static synchronized void report(Throwable throwable) {
        reports.add(throwable);
    }

    public static synchronized List<Throwable> getReports() {
        return new ArrayList<Throwable>(reports);
    }

    public static synchronized void clearReports() {
        reports.clear();
    }
}
