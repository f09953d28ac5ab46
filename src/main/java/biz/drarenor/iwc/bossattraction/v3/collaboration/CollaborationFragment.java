/*
 * Shows a collaboration screen under the working-circle tab as a tabbed pager. onCreateView
 * inflates the layout and binds its views into a shared holder. onActivityCreated then fills the
 * pager with a single project tab and links the tab strip to it, so it depends on the view already
 * existing. Each time the screen is shown, analytics records it as "Collaboration".
 */
package biz.drarenor.iwc.bossattraction.v3.collaboration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.workingcircle.navigation.InternalOperationTabType;
import biz.drarenor.iwc.bossattraction.basefragment.GroupTabFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.TabItem;
import biz.drarenor.iwc.bossattraction.v3.compare_to.TabPagerAdapter;
import biz.drarenor.iwc.bossattraction.v3.compare_to.views.CompareToViews;

import java.util.ArrayList;
import java.util.List;

public class CollaborationFragment extends GroupTabFragment {

    /**
     * Builds an instance with an empty argument bundle, so getArguments() returns a bundle even
     * though no keys are read from it.
     */
    public static CollaborationFragment registerEvents() {
        Bundle args = new Bundle();

        CollaborationFragment fragment = new CollaborationFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public TabId getTabId() {
        return TabId.WorkingCircle;
    }

    @Override
    public String getClassName() {
        return "InternalOperationRootTag";
    }

    /**
     * Returns the internal-operation tab this screen belongs to; getTab reports the same value to
     * the base class.
     */
    public InternalOperationTabType unregisterEvents() {
        return InternalOperationTabType.Collaboration;
    }

    @Override
    public Object getTab() {
        return unregisterEvents();
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean showsGroupMenu() {
        return true;
    }

    /**
     * Set in onCreateView and read in onActivityCreated, so it is valid only while the view
     * exists.
     */
    private CompareToViews views;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fiance_fragment, null);
        views = new CompareToViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager pages are nested fragments, so the adapter gets the child fragment manager
        // rather than the activity's.
        views.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), createGroupApi()));
        views.tabLayout.setupWithViewPager(views.viewPager);
    }

    /**
     * Always returns exactly one entry: a project tab item constructed with the current group's
     * name from getGroup().
     */
    private List<TabItem> createGroupApi() {
        List<TabItem> items = new ArrayList<>();
        items.add(new ProjectTabItem(getGroup().getGroupName()));
        return items;
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Collaboration");
    }
}
