/*
 * Stock price range callbacks; GaStockPriceTracker records each day count.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a;

public interface StockPriceTracker {
    void track30Days();
    void track90Days();
    void track180Days();
    void track365Days();
}
