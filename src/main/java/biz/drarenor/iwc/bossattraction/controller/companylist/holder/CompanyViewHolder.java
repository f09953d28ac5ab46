/*
 * Company row for region sections that reads its company from a CompanyItem; the item's section,
 * China or Taiwan, is what canDropOn compares while the row is dragged.
 */
package biz.drarenor.iwc.bossattraction.controller.companylist.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.companylist.item.CompanyItem;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;

/**
 * Company row of a region section.
 */
public class CompanyViewHolder extends CompanyRowHolder<CompanyItem> {

    public CompanyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected FavoriteCompany getCompany(CompanyItem item) {
        return item.getCompanyInfo();
    }
}
