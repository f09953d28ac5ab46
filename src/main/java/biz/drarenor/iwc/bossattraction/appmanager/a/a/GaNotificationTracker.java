/*
 * Implements NotificationTracker by sending one event per callback under the fixed
 * "iW-Notification" value. Each callback passes a notification kind and a verb to
 * buildEventParams. Operation, Raw Material, Group, Exchange Rate and News each have an Open and a
 * Click callback, while Project has only Open. The class holds its own private Tracker rather than
 * extending BaseGaTracker.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a.a;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import biz.drarenor.iwc.bossattraction.appmanager.a.NotificationTracker;

public class GaNotificationTracker implements NotificationTracker {

    private Tracker tracker;

    public GaNotificationTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The category becomes c and the action becomes b. For example, onGroupClick yields a
     * "iW-Notification", b "Click" and c "Group".
     */
    private Map<String, String> buildEventParams(String category, String action) {
        return new HitBuilders.EventBuilder()
                .a("iW-Notification")
                .b(action)
                .c(category)
                .a();
    }

    /**
     * The Open and Click callbacks for one kind differ only in the action passed, so their c
     * values match.
     */
    @Override
    public void onOperationOpen() {
        tracker.a(buildEventParams("Operation", "Open"));
    }

    @Override
    public void onOperationClick() {
        tracker.a(buildEventParams("Operation", "Click"));
    }

    @Override
    public void onRawMaterialOpen() {
        tracker.a(buildEventParams("Raw Material", "Open"));
    }

    @Override
    public void onRawMaterialClick() {
        tracker.a(buildEventParams("Raw Material", "Click"));
    }

    @Override
    public void onGroupOpen() {
        tracker.a(buildEventParams("Group", "Open"));
    }

    @Override
    public void onGroupClick() {
        tracker.a(buildEventParams("Group", "Click"));
    }

    @Override
    public void onExchangeRateOpen() {
        tracker.a(buildEventParams("Exchange Rate", "Open"));
    }

    @Override
    public void onExchangeRateClick() {
        tracker.a(buildEventParams("Exchange Rate", "Click"));
    }

    @Override
    public void onNewsOpen() {
        tracker.a(buildEventParams("News", "Open"));
    }

    @Override
    public void onNewsClick() {
        tracker.a(buildEventParams("News", "Click"));
    }

    @Override
    public void onProjectOpen() {
        tracker.a(buildEventParams("Project", "Open"));
    }
}
