/*
 * Event tagged StatusClick that carries an integer status set at construction and read back
 * through getStatus.
 */
package biz.drarenor.iwc.bossattraction.v3.project.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class StatusClickEvent extends ValueHolder {

    private int status;

    public StatusClickEvent(int status) {
        super(EventType.StatusClick);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
