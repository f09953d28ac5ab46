package biz.drarenor.iwc.bossattraction.basefragment;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.publiccompany.CompanyChangeEvent;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;

/**
 * A page of the public company tab, about the company chosen in the session (by search or from
 * the favorites). The bottom navigation stays visible and is told the company each time the page
 * shows (the host shows the bar before the page starts).
 */
public abstract class SearchableTabFragment<TabClass> extends BaseTabFragment<TabClass> {

    /**
     * The company the page shows.
     */
    protected FavoriteCompany getTabInfo() {
        // Read from the session on each call, so a company changed elsewhere shows the next time
        // the page resumes.
        return SessionManager.getInstance().getCurrentCompany();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, not only on creation, so the bar follows the company when the
        // user comes back from another page.
        HolderRegistry.getSharedHolder().post(new CompanyChangeEvent(getTabInfo()));
    }

    /**
     * False: the host hides its bottom navigation only for pages that answer true.
     */
    @Override
    public boolean isTabVisible() {
        // Overriding this with true would hide the bottom navigation for the page.
        return false;
    }

    /**
     * The tag the page is kept under; the root pages of a tab share the tab's tag.
     */
    public String getRootTag() {
        return super.getClassName();
    }

    /**
     * The tag comes from getRootTag, so a subclass that overrides getRootTag is kept under that
     * tag.
     */
    @Override
    public String getClassName() {
        return getRootTag();
    }
}
