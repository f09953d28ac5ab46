/*
 * Selectable item wrapping an indicator entry: its name is the title, its id is the code, and it
 * can be matched against search text.
 */
package biz.drarenor.iwc.bossattraction.controller.list.model;

import biz.drarenor.iwc.bossattraction.controller.setting2.FilterPredicate;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorItem;

public class IndicatorItemInfo extends AbstractItemInfo<IndicatorItem> implements FilterPredicate {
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

    @Override
    public boolean matches(String filterText) {
        // An empty filter shows every indicator; otherwise the name must contain it, ignoring case.
        if (filterText == null || filterText.isEmpty()) return true;
        // A null name never matches a non-empty filter. Both sides are lowercased first, so the
        // filter "RATE" matches the name "Interest rate".
        String name = getValue().getIndicatorName();
        return name != null && name.toLowerCase().contains(filterText.toLowerCase());
    }
}
