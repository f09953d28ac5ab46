/*
 * Holds the title and the parenthesised unit for one indicator header row, built either from plain
 * strings or from an IndicatorDetail, and reports view type 1.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.data;

import biz.drarenor.iwc.core.adapter.viewinfo.CompositeViewInfo;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorDetail;

public class IndicatorTitleItem extends CompositeViewInfo {

    private String title;
    private String unit;

    public IndicatorTitleItem(String title, String unit) {
        this.title = title;
        // Concatenation wraps the unit as (unit); a null unit becomes the literal text (null).
        this.unit = "(" + unit + ")";
    }

    public IndicatorTitleItem(IndicatorDetail indicator) {
        this.title = indicator.getIndicatorName();
        this.unit = "(" + indicator.getUnit() + ")";
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
