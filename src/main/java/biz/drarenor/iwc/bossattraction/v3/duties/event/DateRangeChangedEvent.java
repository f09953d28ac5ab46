/*
 * Holds a PanelType selection, a start and end value and a loaded flag, exposed only through
 * getters. No code in this class assigns the fields, so they read as null, 0, 0 and false unless
 * set by other means.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.duties.state.PanelType;

public class DateRangeChangedEvent extends ValueHolder {

    private PanelType dateSelection;
    private int startValue;
    private int endValue;
    private boolean loaded;

    public PanelType getDateSelection() {
        return this.dateSelection;
    }

    public int getStartValue() {
        return this.startValue;
    }

    public int getEndValue() {
        return this.endValue;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    protected DateRangeChangedEvent() {

        // Passes null instead of a BossEventType, so this event carries no type tag.
        super(null);
    }
}
