/*
 * Kinds of click; the event classes pass one to the ValueHolder constructor.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.event;

public enum ClickType {
    CurrencyClick,
    SummarySignedClick,
    SummaryShipmentClick,
    SummaryReceivableClick,
    CombinedOperationDataGroupClick,
    CombinedCurrencySettingOptionClick
}
