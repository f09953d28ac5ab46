package biz.drarenor.iwc.bossattraction.controller.list.model;

import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorItem;

/**
 * Wraps an IndicatorItem for the choice list. The title and code read from the wrapped value, so
 * that value must not be null.
 */
public class IndicatorItemInfo extends AbstractItemInfo<IndicatorItem> {
    public IndicatorItemInfo(IndicatorItem value, boolean selected) {
        super(value, selected);
    }

    @Override
    public String getTitle() {
        return getValue().getIndicatorName();
    }

    public int getCode() {
        return getValue().getIndicatorId();
    }
}
