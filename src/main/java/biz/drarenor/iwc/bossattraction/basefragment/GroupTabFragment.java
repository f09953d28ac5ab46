package biz.drarenor.iwc.bossattraction.basefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

/**
 * A page of the working circle tab, about the group selected in the session. The bottom
 * navigation stays visible, and pages that show the group menu carry the group's name as their
 * toolbar title.
 */
public abstract class GroupTabFragment<TabClass> extends BaseTabFragment<TabClass> {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only pages that show the group menu rename the toolbar; the others keep their own title.
        if (showsGroupMenu()) {
            GroupEntity group = getGroup();
            // With no group in the session the toolbar keeps its title instead of failing.
            if (group != null) {
                setToolbarTitle(group.getGroupName());
            }
        }
    }

    /**
     * Whether the toolbar names the selected group; pages opened from a group page answer false.
     */
    protected boolean showsGroupMenu() {
        return true;
    }

    /**
     * False keeps the bottom navigation showing; the host hides it only for pages that answer
     * true.
     */
    @Override
    public boolean isTabVisible() {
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

    protected GroupEntity getGroup() {
        // May be null; the callers here check for that.
        return SessionManager.getInstance().getCurrentUser();
    }

    /**
     * True when the selected group is an integrated one, whose rights are checked by permission
     * code rather than by permission group.
     */
    protected boolean isGroupActive() {
        // A missing group counts as not integrated.
        GroupEntity group = getGroup();
        return group != null && group.isIntegration();
    }

    /**
     * Hands the page to postFragmentEvent rather than adding it here.
     */
    protected void pushFragment(Fragment fragment) {
        postFragmentEvent(fragment);
    }
}
