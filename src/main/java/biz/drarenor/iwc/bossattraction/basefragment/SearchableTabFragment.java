package biz.drarenor.iwc.bossattraction.basefragment;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;

/**
 * A page of the public company tab, about the company chosen in the session (by search or from
 * the favorites). The bottom navigation stays visible.
 */
public abstract class SearchableTabFragment<TabClass> extends BaseTabFragment<TabClass> {

    /**
     * The company the page shows.
     */
    protected FavoriteCompany getTabInfo() {
        return SessionManager.getInstance().getCurrentCompany();
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    /**
     * The tag the page is kept under; the root pages of a tab share the tab's tag.
     */
    public String getRootTag() {
        return super.getClassName();
    }

    @Override
    public String getClassName() {
        return getRootTag();
    }
}
