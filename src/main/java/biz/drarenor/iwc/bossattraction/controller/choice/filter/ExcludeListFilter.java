/*
 * Keeps a company only if its unit number matches no favorite company's unit number in the given
 * user settings. With no favorites, every company passes.
 */
package biz.drarenor.iwc.bossattraction.controller.choice.filter;

import biz.drarenor.iwc.bossattraction.network.model.company.CompanyInfo;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;

/**
 * exclude all favorite companies
 */
public class ExcludeListFilter implements CompanyFilter{

    private UserSettings source;

    public ExcludeListFilter(UserSettings source){
        this.source = source;
    }

    @Override
    public boolean test(CompanyInfo info) {
        return !isListed(info.getUnitNumber());
    }

    /**
     * Scans the favorites one by one with exact string equality. The settings object is consulted
     * on every call rather than copied.
     */
    private boolean isListed(String unitNumber){
        if (source.hasFavoriteCompanies()){
            for (FavoriteCompany favoriteCompany : source.getFavoriteCompanies()){
                if (favoriteCompany.getUnitNumber().equals(unitNumber)){
                    return true;
                }
            }
        }
        return false;
    }
}
