/*
 * Bus event typed RefreshData that carries a string key set by whoever posts it, telling listeners
 * what to refresh.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class RefreshDataEvent extends ValueHolder {

    private String refreshKey;

    public RefreshDataEvent(String refreshKey) {
        super(EventType.RefreshData);
        this.refreshKey = refreshKey;
    }

    public String getRefreshKey() {
        return refreshKey;
    }
}
