/*
 * Builds an industry comparison for the current user's own industry, using a code passed in at
 * construction. Area, period, industry id and subtitle are read from the user profile module on
 * every call. When the profile cannot be loaded, these fall back to empty strings or a partly
 * filled query.
 */
package biz.drarenor.iwc.bossattraction.controller.industrycompare;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndustryQuery;

public class IndustryCompareByCode extends IndustryCompareBase{

    private String industryCode;

    public IndustryCompareByCode(String key){
        this.industryCode = key;
    }

    @Override
    public String getIndustryCode(){
        return industryCode;
    }

    @Override
    public IndustryQuery getIndicatorEntity(){
        // Loaded first so that the query's year, month and industry id come from one profile; null
        // means the profile service has not been requested yet.
        AccountInfo accountInfo = getCurrentArea();
        IndustryQuery query = new IndustryQuery();
        query.setArea(getAreaName());
        try {
            query.setMonth(AppManager.getUserProfileModule().loadUserInfo().getFinanceMonth());
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }
        // Without a profile, the returned query has no year or industry id, and its area is the
        // empty string from getAreaName.
        if (accountInfo == null) {
            return query;
        }
        query.setYear(accountInfo.getFinanceYear());
        query.setMonth(accountInfo.getFinanceMonth());
        query.setStockIndustryId(accountInfo.getStockIndustryId());
        return query;
    }

    @Override
    public boolean isMainIndustry() {
        // Both flags are true: this item is the main industry, and the user may pick its area.
        return true;
    }

    @Override
    public boolean isAreaSelectable() {
        return true;
    }

    @Override
    public String getSubtitle() {
        AccountInfo accountInfo = getCurrentArea();
        return accountInfo == null ? "" : accountInfo.getStockIndustryId();
    }

    @Override
    public String getAreaName() {
        AccountInfo accountInfo = getCurrentArea();
        // Maps the profile's tax status through DataRegion.fromLocale to a region code; an empty
        // string means no profile was available.
        return accountInfo == null ? "" : DataRegion.fromLocale(accountInfo.getTaxStatus()).getCode();
    }

    @Override
    public String getCompanyName() {
        return "";
    }

    /**
     * Returns null instead of throwing when the profile service has not been requested first, so
     * every caller here checks for null.
     */
    private AccountInfo getCurrentArea(){
        try {
            return AppManager.getUserProfileModule().loadUserInfo();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }
        return null;
    }
}
