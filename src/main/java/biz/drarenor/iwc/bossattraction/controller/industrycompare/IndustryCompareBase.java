/*
 * Abstract base for the industry-comparison tab items: each subclass supplies the industry code,
 * query, area, subtitle and company name, while this class fixes the tab title to a localized
 * string and the tab type to CompareIndustry. Because it is Serializable, a subclass's fields must
 * also be serializable for its instances to be serialized.
 */
package biz.drarenor.iwc.bossattraction.controller.industrycompare;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.compare_to.TabItem;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndustryQuery;

import java.io.Serializable;

public abstract class IndustryCompareBase implements TabItem, Serializable{

    public abstract String getIndustryCode();

    public abstract IndustryQuery getIndicatorEntity();

    public abstract boolean isMainIndustry();

    public abstract boolean isAreaSelectable();

    public abstract String getSubtitle();

    public abstract String getAreaName();

    /**
     * Defaults to an empty string; subclasses that carry an identifier override it.
     */
    public String getHint(){
        return "";
    }

    @Override
    public String getTitle() {
        // The title is read through the application context, so the application must be
        // initialized before a title is requested.
        return AppApplication.getAppContext().getString(R.string.industry_comparison);
    }

    @Override
    public TabType getType() {
        return TabType.CompareIndustry;
    }

    public abstract String getCompanyName();
}
