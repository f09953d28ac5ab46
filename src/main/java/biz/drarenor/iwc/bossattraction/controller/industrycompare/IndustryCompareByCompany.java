/*
 * Builds an industry comparison for a company group: the industry code, subtitle, industry id,
 * hint and period values come from the group, while the area comes from the current user's
 * profile. It also serves as a month-range source for MonthRangeController. The range's lower
 * bound follows the group's finance year and month, and its upper bound is constant.
 */
package biz.drarenor.iwc.bossattraction.controller.industrycompare;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.MonthRangeController;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndustryQuery;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

public class IndustryCompareByCompany extends IndustryCompareBase
        implements MonthRangeController.MonthRangeSource{

    /**
     * Must not be null: every getter here dereferences it directly.
     */
    private GroupEntity company;

    public IndustryCompareByCompany(GroupEntity model){
        this.company = model;
    }

    @Override
    public String getIndustryCode(){
        return company.getGroupName();
    }

    @Override
    public IndustryQuery getIndicatorEntity(){
        IndustryQuery query = new IndustryQuery();

        query.setArea(getAreaName());
        try {
            query.setMonth(AppManager.getUserProfileModule().loadUserInfo().getFinanceMonth());
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }
        // Year and month come from the group's finance year and finance month, through
        // getStartYear and getEndYear.
        query.setYear(getStartYear());
        query.setMonth(getEndYear());
        // The group's industry id selects the industry; getSubtitle shows the same value.
        query.setStockIndustryId(company.getIndustryId());
        return query;
    }

    @Override
    public boolean isMainIndustry() {
        return true;
    }

    @Override
    public boolean isAreaSelectable() {
        return true;
    }

    @Override
    public String getSubtitle() {
        return company.getIndustryId();
    }

    /**
     * Returns the group's finance year; minYear reuses it as the lower bound of the month range.
     */
    public int getStartYear() {
        return company.getFinanceYear();
    }

    /**
     * Returns the group's finance month; minMonth reuses it as the lower bound's month.
     */
    public int getEndYear() {
        return company.getFinanceMonth();
    }

    @Override
    public String getAreaName() {
        // If the account info cannot be loaded, getCurrentArea returns null and so does this call.
        AccountInfo area = getCurrentArea();
        // Unlike IndustryCompareByCode, a missing profile gives null rather than an empty string,
        // so the query's area may be null.
        if (area == null) {
            return null;
        }
        return DataRegion.fromLocale(area.getTaxStatus()).getCode();
    }

    /**
     * Returns null when the profile service has not been requested first. getAreaName checks for
     * that.
     */
    private AccountInfo getCurrentArea(){
        try {
            return AppManager.getUserProfileModule().loadUserInfo();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getHint(){
        // The group's UUID serves as both the hint and the company name.
        return company.getGroupUuid();
    }

    @Override
    public String getCompanyName() {
        return getHint();
    }

    @Override
    public int maxYear() {
        // The range's upper bound is constant, at year 2014 and month 1, whatever the group holds.
        return 2014;
    }

    @Override
    public int maxMonth() {
        return 1;
    }

    @Override
    public int minYear() {
        return getStartYear();
    }

    @Override
    public int minMonth() {
        return getEndYear();
    }
}
