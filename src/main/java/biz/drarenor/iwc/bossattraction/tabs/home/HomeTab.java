/*
 * Drives the home bottom navigation. The constructor inflates the layout, tags each of the four
 * tab views with its HomeTabType and attaches one shared click listener. A click on a tab other
 * than the current one records an analytics event, creates the matching fragment, highlights that
 * tab and posts the fragment in a StartFragmentAction on the shared holder. select only updates
 * the current tab and the highlight, without analytics or fragment changes.
 */
package biz.drarenor.iwc.bossattraction.tabs.home;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.home.MoreFragment;
import biz.drarenor.iwc.bossattraction.tabs.Tab;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.collection.CollectionFragment;
import biz.drarenor.iwc.bossattraction.v3.group.GroupListFragment;
import biz.drarenor.iwc.bossattraction.v3.home.HomeFragment;

public class HomeTab implements Tab<HomeTabType> {
    private HomeTabViews views;
    /**
     * Last selected sub-tab, set both by clicks and by select; it is null until one of them runs,
     * so the first click always proceeds.
     */
    private HomeTabType currentTab;

    public HomeTab(LayoutInflater inflater, ViewGroup container) {
        views = new HomeTabViews(inflater.inflate(R.layout.home_bottome_navigation, container, false));
        // The listener field is initialized before this constructor body runs, so bindTabs
        // attaches a non-null listener.
        bindTabs(views);
    }

    private void bindTabs(HomeTabViews views) {
        views.homeTab.setOnClickListener(tabClickListener);
        views.homeTab.setTag(HomeTabType.Home);
        views.groupTab.setOnClickListener(tabClickListener);
        views.groupTab.setTag(HomeTabType.Group);
        views.collectionTab.setOnClickListener(tabClickListener);
        views.collectionTab.setTag(HomeTabType.Collection);
        views.moreTab.setOnClickListener(tabClickListener);
        views.moreTab.setTag(HomeTabType.More);
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags are enum constants, so identity comparison is enough; a click on the tab that
            // is already current does nothing.
            if(currentTab != null && currentTab == v.getTag()){
                return;
            }
            BaseToolbarFragment fragment = null;
            // The tag set in bindTabs decides the branch; the cast relies on every bound view
            // carrying a HomeTabType tag.
            currentTab = (HomeTabType) v.getTag();
            switch (currentTab) {
                case Home:
                    AppManager.getAnalyticsModule().getHomeModule().onHomeClick();
                    fragment = HomeFragment.newInstance();
                    updateSelection(views.tabs,  views.homeTab);
                    break;
                case Group:
                    AppManager.getAnalyticsModule().getHomeModule().onGroupClick();
                    fragment = GroupListFragment.newInstance();
                    updateSelection(views.tabs, views.groupTab);
                    break;
                case Collection:
                    AppManager.getAnalyticsModule().getHomeModule().onFavoriteClick();
                    fragment = CollectionFragment.newInstance(false);
                    updateSelection(views.tabs, views.collectionTab);
                    break;
                case More:
                    AppManager.getAnalyticsModule().getHomeModule().onMoreClick();
                    fragment = MoreFragment.newInstance();
                    updateSelection(views.tabs, views.moreTab);
                    break;
            }
            if (fragment != null) {
                switchFragment(fragment);
            }
        }
    };

    /**
     * Marks only the view identical to selectedTab as selected and clears the rest; a view that is
     * not in the array leaves all of them cleared.
     */
    private void updateSelection(View[] tabs, View selectedTab) {
        for (View tab : tabs) {
            if (tab == selectedTab) {
                tab.setSelected(true);
            } else {
                tab.setSelected(false);
            }
        }
    }

    private void switchFragment(Fragment fragment) {
        // Fragment switching goes out as an event on the shared holder, not as a fragment
        // transaction in this class.
        HolderRegistry.getSharedHolder().post(new StartFragmentAction(fragment));
    }

    @Override
    public TabId getTabId() {
        return TabId.Home;
    }

    @Override
    public View getView() {
        return views.rootView;
    }

    @Override
    public void select(HomeTabType tab) {
        currentTab = tab;
        switch (tab) {
            case Home:
                updateSelection(views.tabs, views.homeTab);
                break;
            case Group:
                updateSelection(views.tabs, views.groupTab);
                break;
            case Collection:
                updateSelection(views.tabs, views.collectionTab);
                break;
            case More:
                updateSelection(views.tabs, views.moreTab);
                break;
        }
    }

    @Override
    public Class<HomeTabType> getTabClass() {
        return HomeTabType.class;
    }

    @Override
    public String getTag() {
        // Fixed tag string, the same for every HomeTab instance.
        return "HomeRootTag";
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
