/*
 * Tags passed to ValueHolder constructors so receivers can tell receivable event kinds apart.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable.event;

public enum ReceivableEventType {
    ReceivableConditionDataItemClick,
    ReceivableDetailDataSticky,
    ReceivableErpDataItemClick,
    ReceivableCustomerName;
}
