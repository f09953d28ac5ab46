/*
 * Action keys for order list bus events; ShowHideExpiredOrderEvent carries
 * SwitchShowHideExpiredOrder.
 */
package biz.drarenor.iwc.bossattraction.v3.orderlist.event;

public enum OrderListAction {

    SwitchShowHideExpiredOrder
}
