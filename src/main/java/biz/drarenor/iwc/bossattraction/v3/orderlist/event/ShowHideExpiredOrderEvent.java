/*
 * Bus event posted when the expired-order toggle is clicked. It is tagged with
 * SwitchShowHideExpiredOrder as its value, so listeners can tell it apart, and it carries the
 * toggle's checked state.
 */
package biz.drarenor.iwc.bossattraction.v3.orderlist.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class ShowHideExpiredOrderEvent extends ValueHolder {

    private boolean showHideExpired;

    public ShowHideExpiredOrderEvent(boolean showHideExpired) {
        super(OrderListAction.SwitchShowHideExpiredOrder);
        this.showHideExpired = showHideExpired;
    }

    public boolean getShowHideExpired() {
        return showHideExpired;
    }
}
