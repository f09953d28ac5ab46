/*
 * Wraps one OverdueDetail as a ValueHolder tagged ReceivableConditionDataItemClick, so receivers
 * can recognise the event by its tag and then read the clicked condition.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueDetail;

public class ReceivableConditionClickEvent extends ValueHolder {
    private OverdueDetail condition;

    public ReceivableConditionClickEvent(OverdueDetail condition) {
        super(ReceivableEventType.ReceivableConditionDataItemClick);
        this.condition = condition;
    }

    public OverdueDetail getCondition() {
        return condition;
    }
}
