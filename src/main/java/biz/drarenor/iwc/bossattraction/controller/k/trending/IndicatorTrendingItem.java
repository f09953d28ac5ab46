/*
 * Presents one indicator trend for a favourite company as a tab item. The superclass receives the
 * company's unit number and the current session account, the title is the indicator id and the
 * second title is the company's display name. Latest and previous values come from the loaded user
 * info, using the Hong Kong fields when the company's country equals the Hong Kong locale ignoring
 * case. When loading fails with RequestServiceFirstException, ViewUtils values are used instead.
 */
package biz.drarenor.iwc.bossattraction.controller.k.trending;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.compare_to.TabItem;
import biz.drarenor.iwc.core.util.ViewUtils;

public class IndicatorTrendingItem extends IndicatorTrendItem implements TabItem {

    private FavoriteCompany companyInfo;
    private String indicatorId;

    /**
     * A public company's trend, asked for under the current group; companyInfo must not be null.
     */
    public IndicatorTrendingItem(String indicatorId, FavoriteCompany companyInfo) {
        super(companyInfo.getUnitNumber(), SessionManager.getInstance().getCurrentAccount());
        this.companyInfo = companyInfo;
        this.indicatorId = indicatorId;
    }

    @Override
    public int getLatestValue() {
        try {
            // equalsIgnoreCase is called on the company's country, so a null country throws
            // NullPointerException instead of falling through to the non-Hong Kong branch.
            if (companyInfo.getCountry().equalsIgnoreCase(DataRegion.HongKong.getLocale())) {
                return AppManager.getUserProfileModule().loadUserInfo().getPublicYearHK();
            } else {
                return AppManager.getUserProfileModule().loadUserInfo().getPublicYear();
            }
        } catch (RequestServiceFirstException e) {
            // The loading failure is not propagated; a ViewUtils value stands in for the year.
            return ViewUtils.getStatus();
        }
    }

    @Override
    public int getDefaultValue() {
        return ViewUtils.getCallOutImage();
    }

    @Override
    public int getPreviousValue() {
        try {
            if (companyInfo.getCountry().equalsIgnoreCase(DataRegion.HongKong.getLocale())) {
                return AppManager.getUserProfileModule().loadUserInfo().getPublicQuarterHK();
            } else {
                return AppManager.getUserProfileModule().loadUserInfo().getPublicQuarter();
            }
        } catch (RequestServiceFirstException e) {
            // As in getLatestValue, the failure is swallowed and a different ViewUtils value is
            // returned for the quarter.
            return ViewUtils.getTaskName();
        }
    }

    @Override
    public TabType getType() {
        return TabType.IndicatorTrending;
    }

    @Override
    public String getTitle() {
        return indicatorId;
    }

    @Override
    public String getTitle2() {
        return companyInfo.getDisplayName();
    }

    @Override
    public boolean isExpandable() {
        // Trending tabs always report that they cannot expand.
        return false;
    }
}
