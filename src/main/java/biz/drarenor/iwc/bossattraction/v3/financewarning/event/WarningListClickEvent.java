/*
 * Bus event that carries a tapped warning entity. It is tagged WarningListCLick so that the list
 * fragment's subscriber can recognise it and cast it.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningEntity;

public class WarningListClickEvent extends ValueHolder {

    private FinancialWarningEntity entity;

    public WarningListClickEvent(FinancialWarningEntity entity) {
        super(WarningEventType.WarningListCLick);
        this.entity = entity;
    }

    public FinancialWarningEntity getEntity() {
        return entity;
    }

}
