/*
 * Event tagged ChangeRefreshLayoutEnable that carries the enabled flag given at construction, read
 * back through getEnabled.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class RefreshLayoutEnableEvent extends ValueHolder {

    private boolean enabled;

    public RefreshLayoutEnableEvent(boolean enabled) {

        super(BossEventType.ChangeRefreshLayoutEnable);

        this.enabled = enabled;
    }

    public boolean getEnabled() {

        return this.enabled;
    }
}
