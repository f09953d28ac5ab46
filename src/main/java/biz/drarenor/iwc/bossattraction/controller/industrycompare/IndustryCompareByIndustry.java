/*
 * Builds a comparison against a favorite public company, taking the publication year and quarter
 * from a profile passed in at construction. Companies whose country matches the Hong Kong locale
 * use the profile's HK publication fields, and all others use the general ones. It also acts as a
 * QuarterPicker.QuarterRange that runs from quarter 1 of 2014 up to that publication quarter.
 * Unlike the other comparisons, it is neither the main industry nor area-selectable.
 */
package biz.drarenor.iwc.bossattraction.controller.industrycompare;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.QuarterPicker;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndustryQuery;

public class IndustryCompareByIndustry extends IndustryCompareBase
        implements QuarterPicker.QuarterRange{

    /**
     * Both must be non-null: the company supplies country, unit number and display name, and the
     * profile supplies the publication year and quarter.
     */
    private FavoriteCompany industryInfo;
    private AccountInfo requestInfo;

    public IndustryCompareByIndustry(FavoriteCompany model, AccountInfo requestInfo){
        this.industryInfo = model;
        this.requestInfo = requestInfo;
    }

    @Override
    public String getIndustryCode(){
        return industryInfo.getDisplayName();
    }

    @Override
    public IndustryQuery getIndicatorEntity(){
        IndustryQuery query = new IndustryQuery();
        // The company's unit number identifies the public company in the query; no industry id is
        // set.
        query.setPublicCompanyId(industryInfo.getUnitNumber());
        // The area follows the company's country, not the user's profile.
        query.setArea(getAreaName());
        try {
            query.setMonth(AppManager.getUserProfileModule().loadUserInfo().getFinanceMonth());
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }
        query.setYear(getPublicYear());
        // Year and quarter use the same Hong Kong rule, so they always come from the same pair of
        // profile fields.
        query.setQuarter(getPublicQuarter());
        return query;
    }

    @Override
    public boolean isMainIndustry() {
        return false;
    }

    @Override
    public boolean isAreaSelectable() {
        return false;
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public int getStartYear() {
        return 2014;
    }

    public int getPublicYear() {
        // Hong Kong companies have their own publication period
        if (industryInfo.getCountry().equalsIgnoreCase(DataRegion.HongKong.getLocale())) {
            return requestInfo.getPublicYearHK();
        }
        return requestInfo.getPublicYear();
    }

    @Override
    public int getStartQuarter() {
        return 1;
    }

    /**
     * Uses the same region rule as getPublicYear, but returns a quarter.
     */
    public int getPublicQuarter(){
        if (industryInfo.getCountry().equalsIgnoreCase(DataRegion.HongKong.getLocale())) {
            return requestInfo.getPublicQuarterHK();
        }
        return requestInfo.getPublicQuarter();
    }

    @Override
    public String getAreaName() {
        // The region code comes from the company's country through DataRegion.fromLocale.
        return DataRegion.fromLocale(industryInfo.getCountry()).getCode();
    }

    @Override
    public String getCompanyName() {
        return getIndustryName();
    }

    public String getIndustryName(){
        // Returns the same unit number that getIndicatorEntity sends as the public company id.
        return industryInfo.getUnitNumber();
    }

    @Override
    public int getEndYear() {
        // The range ends at the publication period: for example, publication year 2017 and quarter
        // 2 give a range from quarter 1 of 2014 to quarter 2 of 2017.
        return getPublicYear();
    }

    @Override
    public int getEndQuarter() {
        return getPublicQuarter();
    }

    @Override
    public String getHint() {
        // The hint is the user's current group id, not a value from the company.
        return AppManager.getUserProfileModule().getCurrentGroupId();
    }
}
