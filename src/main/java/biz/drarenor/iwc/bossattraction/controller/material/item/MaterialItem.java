package biz.drarenor.iwc.bossattraction.controller.material.item;

import biz.drarenor.iwc.bossattraction.controller.list.model.AbstractItemInfo;
import biz.drarenor.iwc.bossattraction.controller.setting2.FilterPredicate;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialPrice;

/**
 * Choice row of the add-material screen; checked when the material is on the user's list.
 */
public class MaterialItem extends AbstractItemInfo<MaterialPrice> implements FilterPredicate {

    /**
     * defaultChecked is the row's starting check, meaning the material is on the saved list.
     */
    public MaterialItem(MaterialPrice value, boolean defaultChecked) {
        super(value, defaultChecked);
    }

    @Override
    public String getTitle() {
        return getValue().getMaterialName();
    }

    public String getMaterialId() {
        return getValue().getMaterialId();
    }

    @Override
    public boolean matches(String filterText) {
        // An empty filter shows every material; otherwise the name must contain it, ignoring case.
        if (filterText == null || filterText.isEmpty()) return true;
        // A material without a name never matches a non-empty filter.
        String name = getValue().getMaterialName();
        // Both sides are lowercased with the default locale, so "Gold" matches "gOL".
        return name != null && name.toLowerCase().contains(filterText.toLowerCase());
    }
}
