/*
 * Subclass of BaseGaTracker whose constructor only forwards the Tracker.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a.a;

import com.google.android.gms.analytics.Tracker;

public class GaSpareTracker extends BaseGaTracker {

    public GaSpareTracker(Tracker tracker) {
        super(tracker);
    }
    
}
