package biz.drarenor.iwc.bossattraction.controller.companylist.item;

import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.companylist.CompanySection;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;

/**
 * Company row under its region title; a company of the China locale belongs to the China section,
 * any other to the Taiwan section.
 */
public class CompanyItem extends ListItem {
    private FavoriteCompany companyInfo;

    public CompanyItem(FavoriteCompany companyInfo) {
        this.companyInfo = companyInfo;
    }

    public FavoriteCompany getCompanyInfo() {
        return companyInfo;
    }

    @Override
    public CompanySection getSection() {
        // Any country other than the China locale, including other regions, goes to the Taiwan
        // section.
        return DataRegion.China.getLocale().equals(companyInfo.getCountry())
                ? CompanySection.ChinaCompany : CompanySection.TaiwanCompany;
    }

    /**
     * View types 0 title, 1 region company and 2 flat company must stay distinct, since each picks
     * a holder.
     */
    @Override
    public int getItemViewType() {
        return 1;
    }
}
