/*
 * Implements AppLifecycleTracker by sending one event for launch and one for pause, both under the
 * fixed "App Launch" value set through a.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a.a;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import biz.drarenor.iwc.bossattraction.appmanager.a.AppLifecycleTracker;

public class GaLifecycleTracker extends BaseGaTracker implements AppLifecycleTracker {

    public GaLifecycleTracker(Tracker tracker) {
        super(tracker);
    }

    /**
     * The arguments are used in reverse order: action becomes b and label becomes c. For example,
     * onPause yields b "Pause" and c "App Pause".
     */
    private Map<String, String> buildEventParams(String label, String action) {
        return new HitBuilders.EventBuilder()
                .a("App Launch")
                .b(action)
                .c(label)
                .a();
    }

    @Override
    public void onLaunch() {
        tracker.a(buildEventParams("App Launch", "Launch"));
    }

    @Override
    public void onPause() {
        tracker.a(buildEventParams("App Pause", "Pause"));
    }
}
