/*
 * Event keys for the purchase screen; RetainMemberClickEvent passes RetainMemberClick to its base
 * holder.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase.event;

public enum PurchaseEvent {
    RetainMemberClick, ShowReachLimitDialog
}
