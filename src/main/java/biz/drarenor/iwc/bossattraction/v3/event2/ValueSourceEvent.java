/*
 * Reports a data category click. It is tagged DataCategoryClick, not a tag matching its own class
 * name, and carries the chosen FieldType.
 */
package biz.drarenor.iwc.bossattraction.v3.event2;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;

/**
 * 資料類別點選事件
 *
 */
public class ValueSourceEvent extends ValueHolder {
    private FieldType source;

    public ValueSourceEvent(FieldType source) {
        super(EventType.DataCategoryClick);
        this.source = source;
    }

    public FieldType getSource() {
        return source;
    }
}
