/*
 * Pairs a threshold value with a colour integer and has no setters; GaugeChart expects a list of
 * these ordered from lowest to highest value.
 */
package biz.drarenor.iwc.bossattraction.chart.gauge_chart;

import java.math.BigDecimal;

public class GaugeEntry {
    private BigDecimal value;
    private int color;

    public GaugeEntry(BigDecimal value, int color) {
        this.value = value;
        this.color = color;
    }

    public BigDecimal getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
