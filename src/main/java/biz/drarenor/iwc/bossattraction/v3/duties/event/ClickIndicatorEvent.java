/*
 * Event tagged ClickIndicator that carries a key, a display label and an IndicatorInfo payload,
 * all set once and read through getters.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorInfo;

public class ClickIndicatorEvent extends ValueHolder {

    private String label;
    private String key;
    private IndicatorInfo payload;

    /**
     * The constructor takes the key before the label, which is the reverse of the field order;
     * swapping the two String arguments still compiles.
     */
    public ClickIndicatorEvent(String key, String label, IndicatorInfo payload) {

        super(BossEventType.ClickIndicator);

        this.key = key;
        this.label = label;
        this.payload = payload;
    }

    public String getLabel() {
        return this.label;
    }

    public IndicatorInfo getPayload() {
        return this.payload;
    }

    public String getKey(){
        return this.key;
    }
}
