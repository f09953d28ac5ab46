/*
 * Carries the data object of a clicked actual-value row through the shared bus, tagged with the
 * ActualValueItemClick type.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class ActualValueItemClickEvent extends ValueHolder {
    private Object data;

    public ActualValueItemClickEvent(Object data) {
        super(ActualValueEventType.ActualValueItemClick);
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
