/*
 * Event tagged ChangeNavigationMonitorVisible that carries the visibility flag given at
 * construction, read back through getVisible.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class NavigationMonitorVisibleEvent extends ValueHolder {

    private boolean visible;

    public NavigationMonitorVisibleEvent(boolean visible) {

        super(BossEventType.ChangeNavigationMonitorVisible);

        this.visible = visible;
    }

    public boolean getVisible() {

        return this.visible;
    }
}
