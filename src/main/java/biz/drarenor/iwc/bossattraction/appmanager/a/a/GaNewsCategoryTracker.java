/*
 * Implements NewsCategoryTracker by sending one event per chosen category, with "iW-News Category"
 * and "Choose" fixed.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a.a;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import biz.drarenor.iwc.bossattraction.appmanager.a.NewsCategoryTracker;

public class GaNewsCategoryTracker extends BaseGaTracker implements NewsCategoryTracker {

    public GaNewsCategoryTracker(Tracker tracker) {
        super(tracker);
    }

    @Override
    public void onCategoryChosen(String name) {
        // The name is passed through unchanged as c, so each distinct category string is recorded
        // separately.
        tracker.a(new HitBuilders.EventBuilder()
                .a("iW-News Category")
                .b("Choose")
                .c(name)
                .a()
        );
    }
}
