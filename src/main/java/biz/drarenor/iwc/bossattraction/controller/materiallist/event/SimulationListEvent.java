/*
 * Bus event tagged SimulationList that carries a list of name strings, handing back the same list
 * reference it was given.
 */
package biz.drarenor.iwc.bossattraction.controller.materiallist.event;

import java.util.List;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class SimulationListEvent extends ValueHolder {

    private List<String> names;

    public SimulationListEvent(List<String> names) {
        super(ListEventType.SimulationList);
        this.names = names;
    }

    public List<String> getNames() {
        return names;
    }
}
