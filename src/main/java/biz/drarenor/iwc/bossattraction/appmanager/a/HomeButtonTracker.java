/*
 * Gives each home screen button its own no-argument callback, so an implementer tells clicks apart
 * by which method is called rather than by a passed value.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a;

/**
 * Tracks clicks on the home screen buttons.
 */
public interface HomeButtonTracker {
    void onHomeClick();
    void onGroupClick();
    void onFavoriteClick();
    void onMoreClick();
    void onNotificationClick();
    void onFinanceClick();
    void onOperationClick();
    void onIntelligenceClick();
    void onCompetitiveClick();
    void onPerformancesClick();
    void onCompareWithIndustryClick();
    void onCompareWithCompanyClick();
    void onSalesOrderClick();
    void onShipmentClick();
    void onReceiptClick();
    void onProjectStatusClick();
    void onFavoriteCompanyClick();
    void onIndustryNewsClick();
    void onRawMaterialClick();
    void onExchangeRateClick();
    /**
     * Kept apart from onRawMaterialClick, so the two entry points are recorded separately.
     */
    void onMoreRawMaterialClick();
    void onMoreExchangeRateClick();
    void onRatioAnalysisClick();
    void onFinancialWarningClick();
}
