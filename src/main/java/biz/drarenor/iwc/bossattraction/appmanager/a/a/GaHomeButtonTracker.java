/*
 * Implements HomeButtonTracker by turning each click callback into one event map. The map is built
 * with HitBuilders.EventBuilder and passed to the inherited tracker's a method. Every callback
 * goes through trackHomeClick, which fixes "iW-Home Button Click" and "Click" as the a and b
 * values and varies only the c value. Each callback supplies its own constant label, so the label
 * string, not the method, is what tells recorded clicks apart.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a.a;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import biz.drarenor.iwc.bossattraction.appmanager.a.HomeButtonTracker;

public class GaHomeButtonTracker extends BaseGaTracker implements HomeButtonTracker {

    public GaHomeButtonTracker(Tracker tracker) {
        super(tracker);
    }

    /**
     * Public, so a label outside the fixed callbacks can be sent directly; buttonName reaches c
     * unchanged, with no null or empty check.
     */
    public void trackHomeClick(String buttonName) {
        tracker.a(new HitBuilders.EventBuilder()
                .a("iW-Home Button Click")
                .b("Click")
                .c(buttonName)
                .a());
    }

    @Override
    public void onHomeClick() {
        trackHomeClick("Home");
    }

    @Override
    public void onGroupClick() {
        trackHomeClick("Group");
    }

    @Override
    public void onFavoriteClick() {
        // Only the label separates this callback from onFavoriteCompanyClick: "Favorite" here
        // versus "Favorite Company" there.
        trackHomeClick("Favorite");
    }

    @Override
    public void onMoreClick() {
        trackHomeClick("More");
    }

    @Override
    public void onNotificationClick() {
        trackHomeClick("Notification");
    }

    @Override
    public void onFinanceClick() {
        trackHomeClick("Finance");
    }

    @Override
    public void onOperationClick() {
        trackHomeClick("Operation");
    }

    @Override
    public void onIntelligenceClick() {
        trackHomeClick("Intelligence");
    }

    @Override
    public void onCompetitiveClick() {
        trackHomeClick("Competitive");
    }

    @Override
    public void onPerformancesClick() {
        trackHomeClick("Performances");
    }

    @Override
    public void onCompareWithIndustryClick() {
        // Labels may contain spaces; "Compare with Industry" is sent exactly as written.
        trackHomeClick("Compare with Industry");
    }

    @Override
    public void onCompareWithCompanyClick() {
        trackHomeClick("Compare with Company");
    }

    @Override
    public void onSalesOrderClick() {
        trackHomeClick("Sales Order");
    }

    @Override
    public void onShipmentClick() {
        trackHomeClick("Shipment");
    }

    @Override
    public void onReceiptClick() {
        trackHomeClick("Receipt");
    }

    @Override
    public void onProjectStatusClick() {
        trackHomeClick("Project Status");
    }

    @Override
    public void onFavoriteCompanyClick() {
        trackHomeClick("Favorite Company");
    }

    @Override
    public void onIndustryNewsClick() {
        trackHomeClick("Industry News");
    }

    @Override
    public void onRawMaterialClick() {
        trackHomeClick("Raw Material");
    }

    @Override
    public void onExchangeRateClick() {
        trackHomeClick("Exchange Rate");
    }

    @Override
    public void onMoreRawMaterialClick() {
        // The "More " prefix separates this callback from onRawMaterialClick, which sends "Raw
        // Material".
        trackHomeClick("More Raw Material");
    }

    @Override
    public void onMoreExchangeRateClick() {
        trackHomeClick("More Exchange Rate");
    }

    @Override
    public void onRatioAnalysisClick() {
        trackHomeClick("Ratio Analysis");
    }

    @Override
    public void onFinancialWarningClick() {
        // A new button needs its own callback with a label that no other callback here uses.
        trackHomeClick("Financial Warning");
    }
}
