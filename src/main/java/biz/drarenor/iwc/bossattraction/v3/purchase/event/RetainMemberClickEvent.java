/*
 * Carries one clicked name and its checked state, tagged with the RetainMemberClick key through
 * the ValueHolder base constructor; both values are set once and only read afterwards.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class RetainMemberClickEvent extends ValueHolder {

    private String name;
    private boolean selected;

    public RetainMemberClickEvent(String name, boolean selected) {
        super(PurchaseEvent.RetainMemberClick);
        this.name = name;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }
}
