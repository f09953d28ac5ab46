/*
 * Implements ScreenTracker by giving the screen name to the tracker and then sending a screen-view
 * map.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a.a;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import biz.drarenor.iwc.bossattraction.appmanager.a.ScreenTracker;

public class GaScreenTracker implements ScreenTracker {

    private Tracker tracker;

    public GaScreenTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void trackScreen(String name) {
        // The name goes to tracker.a first; the ScreenViewBuilder is given no name of its own.
        tracker.a(name);
        tracker.a(new HitBuilders.ScreenViewBuilder().a());
    }
}
