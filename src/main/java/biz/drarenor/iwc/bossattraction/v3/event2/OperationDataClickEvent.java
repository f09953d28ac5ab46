/*
 * Reports a click on an operation data entry, tagged OperationDataClick. It carries the clicked
 * Entry2 together with a display name; both are fixed at construction and read back through
 * getters.
 */
package biz.drarenor.iwc.bossattraction.v3.event2;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;

/**
 * 營運資料點選事件
 *
 */
public class OperationDataClickEvent extends ValueHolder {
    private Entry2 item;
    private String name;

    public OperationDataClickEvent(Entry2 item, String name) {
        super(EventType.OperationDataClick);
        this.item = item;
        this.name = name;
    }

    public Entry2 getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

}
