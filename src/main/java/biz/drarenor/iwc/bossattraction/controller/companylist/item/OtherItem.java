/*
 * Wraps one favorite company for the flat list. Every instance reports the Other section and view
 * type 2, which keeps it apart from title rows (0) and region company rows (1).
 */
package biz.drarenor.iwc.bossattraction.controller.companylist.item;

import biz.drarenor.iwc.bossattraction.controller.companylist.CompanySection;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;

/**
 * Company row of the flat list, which has no region titles.
 */
public class OtherItem extends ListItem {
    private FavoriteCompany company;

    public OtherItem(FavoriteCompany company) {
        this.company = company;
    }

    public FavoriteCompany getCompany() {
        return company;
    }

    @Override
    public CompanySection getSection() {
        return CompanySection.Other;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }
}
