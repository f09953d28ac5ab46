/*
 * Reports a click on a maintain button over the event bus. It is tagged MaintainButtonClick and
 * carries the DetailSection the button belongs to, which listeners read back through
 * getMaintainItem().
 */
package biz.drarenor.iwc.bossattraction.v3.event2;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailSection;

/**
 * 維護按鈕點選事件
 *
 */
public class MaintainButtonClickEvent extends ValueHolder {
    private DetailSection maintainItem;

    public MaintainButtonClickEvent(DetailSection maintainItem) {
        super(EventType.MaintainButtonClick);
        this.maintainItem = maintainItem;
    }

    public DetailSection getMaintainItem() {
        return maintainItem;
    }
}
