/*
 * Event posted when a choice row's toggle changes, carrying the item's new selected flag and its
 * value.
 */
package biz.drarenor.iwc.bossattraction.controller.list.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

/**
 * Extend for simple  value holder for event
 *
 */
public class ChoiceItemSelectEvent extends ValueHolder {

    private boolean selected;
    private Object payload;

    public ChoiceItemSelectEvent(boolean selected, Object payload) {
        // Every instance is tagged with the single ChoiceItemSelectChange type.
        super(ChoiceEventType.ChoiceItemSelectChange);
        this.selected = selected;
        this.payload = payload;
    }

    public boolean getSelected() {
        return selected;
    }

    public Object getPayload() {
        return payload;
    }

}
