/*
 * Bus event typed IndicatorClick that carries a tapped indicator's trending data, so listeners can
 * tell it apart by its type and read the data.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorTrendingData;

public class IndicatorClickEvent extends ValueHolder {

    private IndicatorTrendingData indicator;

    public IndicatorClickEvent(IndicatorTrendingData indicator) {
        super(EventType.IndicatorClick);
        this.indicator = indicator;
    }

    public IndicatorTrendingData getIndicator() {
        return indicator;
    }
}
