/*
 * Bus event tagged SubDimensionClick that carries the clicked DimensionEntry and its label. Both
 * are set once in the constructor and only read after that.
 */
package biz.drarenor.iwc.bossattraction.v3.subdimension.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.DimensionEntry;

public class SubDimensionClickEvent extends ValueHolder {

    private DimensionEntry dimension;
    private String label;

    public SubDimensionClickEvent(DimensionEntry dimension, String label) {
        super(SubDimensionEventType.SubDimensionClick);
        this.dimension = dimension;
        this.label = label;
    }

    public DimensionEntry getDimension() {
        return dimension;
    }

    public String getLabel() {
        return label;
    }
}
