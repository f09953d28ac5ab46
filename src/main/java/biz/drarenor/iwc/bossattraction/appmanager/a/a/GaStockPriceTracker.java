/*
 * Implements StockPriceTracker by sending one event per selected range under the fixed "Company
 * Follow stockprice_time" and "Click" values, with the day count as text in c. It holds its own
 * private Tracker instead of extending BaseGaTracker.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a.a;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import biz.drarenor.iwc.bossattraction.appmanager.a.StockPriceTracker;

public class GaStockPriceTracker implements StockPriceTracker {

    private Tracker tracker;

    public GaStockPriceTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    private Map<String, String> buildEventParams(String label) {
        return new HitBuilders.EventBuilder()
                .a("Company Follow stockprice_time")
                .b("Click")
                .c(label)
                .a();
    }

    /**
     * Each range callback passes only its day count as the label, here "30".
     */
    @Override
    public void track30Days() {
        tracker.a(buildEventParams("30"));
    }

    @Override
    public void track90Days() {
        tracker.a(buildEventParams("90"));
    }

    @Override
    public void track180Days() {
        tracker.a(buildEventParams("180"));
    }

    @Override
    public void track365Days() {
        tracker.a(buildEventParams("365"));
    }

}
