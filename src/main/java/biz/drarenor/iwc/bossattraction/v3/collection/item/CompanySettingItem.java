/*
 * Settings-list item wrapping a FavoriteCompany. It exposes the display name shown in the row and
 * the company itself, and view type 0 matches the only case CompanySettingAdapter inflates.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.item;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class CompanySettingItem implements ItemInfo {

    private FavoriteCompany company;

    public CompanySettingItem(FavoriteCompany company) {
        this.company = company;
    }

    public String getName() {
        return company.getDisplayName();
    }

    public FavoriteCompany getCompany() {
        return company;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
