/*
 * Carries the bar and line chart data for the detail page over the event bus, tagged
 * DetailChartData so listeners can pick it out through getValue(). The chart data and the
 * UpdateTimeData source are fixed at construction. Label and unit start null and are filled in
 * afterwards through their setters.
 */
package biz.drarenor.iwc.bossattraction.v3.event2;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model.UpdateTimeData;

/**
 * 詳細頁面的圖表資料事件，帶有bar/line data
 *
 */
public class DetailChartEvent extends ValueHolder {
    private BarData barData;
    private LineData lineData;
    private UpdateTimeData source;
    private String label;
    private String unit;

    /**
     * Stays null until setLabel is called, because the constructor does not take it.
     */
    public DetailChartEvent(BarData barData, LineData lineData, UpdateTimeData source) {
        super(EventType.DetailChartData);
        this.barData = barData;
        this.lineData = lineData;
        this.source = source;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    public UpdateTimeData getSource() {
        return source;
    }
}
