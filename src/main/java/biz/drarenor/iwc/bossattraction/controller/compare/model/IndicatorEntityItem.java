/*
 * Wraps an IndicatorInfo and a highlight flag as a row item reporting view type 11. Both values
 * are fixed at construction and the getters return them unchanged.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.model;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorInfo;

public class IndicatorEntityItem implements ItemInfo {
    private IndicatorInfo indicator;
    private boolean highlighted;

    public IndicatorEntityItem(IndicatorInfo indicator, boolean highlighted) {
        this.indicator = indicator;
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public IndicatorInfo getIndicator() {
        return indicator;
    }

    @Override
    public int getItemViewType() {
        return 11;
    }
}
