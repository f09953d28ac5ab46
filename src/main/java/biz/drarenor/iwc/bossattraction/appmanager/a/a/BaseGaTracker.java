/*
 * Base class that stores a Google Analytics Tracker for subclasses to use.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a.a;

import com.google.android.gms.analytics.Tracker;

public class BaseGaTracker {
    protected Tracker tracker;

    public BaseGaTracker(Tracker tracker) {
        this.tracker = tracker;
    }
}
