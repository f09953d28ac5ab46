/*
 * Event tagged MonitorDateChange that carries the PanelType chosen for the date selection; the
 * value is fixed at construction and read back with getDateSelection.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.duties.state.PanelType;

public class MonitorDateChangeEvent extends ValueHolder {

    private PanelType dateSelection;

    public MonitorDateChangeEvent(PanelType dateSelection) {

        super(BossEventType.MonitorDateChange);

        this.dateSelection = dateSelection;

    }

    public PanelType getDateSelection() {
        return this.dateSelection;
    }
}
