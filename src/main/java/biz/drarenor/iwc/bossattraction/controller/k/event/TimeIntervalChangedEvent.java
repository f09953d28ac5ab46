/*
 * Event tagged TimeIntervalChanged that carries the chosen ReportPeriod, which receivers read
 * through getInterval; the period is stored exactly as passed.
 */
package biz.drarenor.iwc.bossattraction.controller.k.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.company.ReportPeriod;

public class TimeIntervalChangedEvent extends ValueHolder<ControllerEventType> {

    private ReportPeriod interval;

    public TimeIntervalChangedEvent(ReportPeriod interval) {
        super(ControllerEventType.TimeIntervalChanged);
        this.interval = interval;
    }

    public ReportPeriod getInterval() {
        return interval;
    }
}
