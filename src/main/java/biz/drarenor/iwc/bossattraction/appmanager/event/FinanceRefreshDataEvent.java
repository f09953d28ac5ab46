/*
 * Carries no data; the FINANCE_REFRESH_DATA kind alone is the whole message.
 */
package biz.drarenor.iwc.bossattraction.appmanager.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class FinanceRefreshDataEvent extends ValueHolder {

    public FinanceRefreshDataEvent() {
        super(EventType.FINANCE_REFRESH_DATA);
    }

}
