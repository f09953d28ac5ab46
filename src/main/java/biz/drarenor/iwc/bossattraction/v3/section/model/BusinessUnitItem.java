/*
 * Wraps a FavoriteCompany as a section row, titled by its display name and named by its unit
 * number.
 */
package biz.drarenor.iwc.bossattraction.v3.section.model;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;

public class BusinessUnitItem extends BaseSectionItem {

    public BusinessUnitItem(FavoriteCompany company, boolean selected, boolean expandable) {
        super(company, selected, expandable, true);
    }

    @Override
    public String getTitle() {
        // BaseSectionItem extends AbstractItemInfo without a type argument, hence the cast; a
        // value of another type throws ClassCastException here and in getName.
        return ((FavoriteCompany) getValue()).getDisplayName();
    }

    @Override
    public String getName() {
        return ((FavoriteCompany) getValue()).getUnitNumber();
    }
}
