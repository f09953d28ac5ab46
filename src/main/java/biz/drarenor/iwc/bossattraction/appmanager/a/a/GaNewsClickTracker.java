/*
 * Implements NewsClickTracker with three callbacks, each sending one event map with fixed
 * "NewsClick" and "Click" values and a per-callback label. Unlike the BaseGaTracker subclasses, it
 * keeps its own private Tracker field.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a.a;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import biz.drarenor.iwc.bossattraction.appmanager.a.NewsClickTracker;

public class GaNewsClickTracker implements NewsClickTracker {

    private Tracker tracker;

    public GaNewsClickTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The action argument fills c, while b stays "Click" for all three callbacks.
     */
    private Map<String, String> buildEventParams(String action) {
        return new HitBuilders.EventBuilder()
                .a("NewsClick")
                .b("Click")
                .c(action)
                .a();
    }


    @Override
    public void onIndustryClick() {
        tracker.a(buildEventParams("Industry"));
    }

    @Override
    public void onFollowCompanyClick() {
        tracker.a(buildEventParams("Follow Company"));
    }

    @Override
    public void onRecommendNewsClick() {
        tracker.a(buildEventParams("Recommend News"));
    }
}
