/*
 * Pairs Open and Click callbacks for five sections and gives the project section an Open callback
 * alone; none takes arguments.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a;

/**
 * Tracks notifications being opened and clicked, per section.
 */
public interface NotificationTracker {
    void onOperationOpen();
    void onOperationClick();
    void onRawMaterialOpen();
    void onRawMaterialClick();
    void onGroupOpen();
    void onGroupClick();
    void onExchangeRateOpen();
    void onExchangeRateClick();
    void onNewsOpen();
    void onNewsClick();
    void onProjectOpen();
}
