/*
 * Carries whether the tab popup window is visible, as a ValueHolder tagged
 * NotifyIsTabPopupWindowShowing that never changes afterwards.
 */
package biz.drarenor.iwc.bossattraction.v3.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class TabPopupWindowShowingEvent extends ValueHolder {
    private boolean visible;

    public TabPopupWindowShowingEvent(boolean visible) {
        super(GroupEventType.NotifyIsTabPopupWindowShowing);
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
