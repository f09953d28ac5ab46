/*
 * Hosts the comparison pages in a ViewPager with tabs: a "my company" page first, then one page
 * per group, then one per favorite company. The adapter is built on activity creation and rebuilt
 * on each GROUP_LIST event. onStart restores the saved company page, and onPageSelected saves the
 * company name of each page the user selects. Pull to refresh is passed on to the current child
 * page, and a MyCompanyEmptyEvent from a child can move the pager to the second page.
 */
package biz.drarenor.iwc.bossattraction.controller.indicatorplacement;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType;
import biz.drarenor.iwc.bossattraction.appmanager.event.GroupListEvent;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.company.CompanyPositionFragment;
import biz.drarenor.iwc.bossattraction.controller.k.event.MyCompanyEmptyEvent;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareBase;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareByCode;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareByCompany;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareByIndustry;
import biz.drarenor.iwc.bossattraction.controller.placementholder.PlacementViews;
import biz.drarenor.iwc.bossattraction.v3.compare.view.CompareSettingFragment;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndicatorPagerFragment extends CompanyPositionFragment implements
        ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener,
        MainEventListener<ValueHolder> {
    private PlacementViews views;
    private Handler handler2 = new Handler();

    private IndicatorPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = inflater.inflate(R.layout.indicator_placement_fragment, null);
        views = new PlacementViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HolderRegistry.getSharedHolder().register(this);
        registerListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshPager();
    }

    /**
     * Unregisters from the holder and stops any running spinner before the superclass tears the
     * view down.
     */
    @Override
    public void onDestroyView() {
        HolderRegistry.getSharedHolder().unregister(this);
        if (views.refreshLayout != null) {
            views.refreshLayout.setRefreshing(false);
            views.refreshLayout.destroyDrawingCache();
            views.refreshLayout.clearAnimation();
        }
        super.onDestroyView();
    }

    @Override
    protected void onMyCompanyEmpty(MyCompanyEmptyEvent event) {
        if (!hasCompanyPosition() &&
                event.getTargetClass() == getClass() &&
                views.controller.tabLayout.getTabCount() > 1) {
            setCurrentPageDelayed(views.viewPager, 1);
        }
    }

    /**
     * The adapter is set before setupWithViewPager so the tabs are built from its page titles, and
     * bindTabsToAdapter runs after both.
     */
    private void registerListener() {
        views.refreshLayout.setOnRefreshListener(this);
        pagerAdapter = new IndicatorPagerAdapter(getChildFragmentManager(), buildPlacements());
        views.viewPager.setAdapter(pagerAdapter);
        views.controller.tabLayout.setupWithViewPager(views.viewPager);
        bindTabsToAdapter();

        views.controller.plusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new StartFragmentAction(
                        "CompareCompanySetting",
                        CompareSettingFragment.createInstance()));
            }
        });
    }

    /**
     * Binds the tabs now and again on every adapter change or invalidation, so the tab controller
     * follows the adapter's contents.
     */
    private void bindTabsToAdapter() {
        views.controller.bindTabs(pagerAdapter);
        pagerAdapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                views.controller.bindTabs(pagerAdapter);
            }

            @Override
            public void onInvalidated() {
                views.controller.bindTabs(pagerAdapter);
            }
        });
    }

    /**
     * Page order is fixed: "my company", then every group, then every favorite. For example, 2
     * groups and 3 favorites give 6 pages. If loading the profile throws, the error is printed and
     * the favorites already added are kept, along with the earlier pages.
     */
    private List<IndustryCompareBase> buildPlacements() {
        List<IndustryCompareBase> placements = new ArrayList<>();
        placements.add(new IndustryCompareByCode(getString(R.string.my_company)));
        for (GroupEntity company : AppManager.getUserProfileModule().getGroups()) {
            placements.add(new IndustryCompareByCompany(company));
        }

        try {
            for (FavoriteCompany favoriteCompany : AppManager.getUserProfileModule()
                    .loadUserProfile().getFavoriteCompanies()) {
                placements.add(new IndustryCompareByIndustry(favoriteCompany,
                        AppManager.getUserProfileModule().loadUserInfo()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return placements;
    }

    @Override
    public void onRefresh() {
        AppManager.getUserProfileModule().refreshUserProfile();
        views.refreshLayout.setRefreshing(false);
        CompareIndicatorListFragment currentFragment = currentFragment();
        if (currentFragment != null) {
            currentFragment.onRefresh();
        }
    }

    /**
     * indexOfKey falls back to 0, so a saved name that no longer exists opens the first page.
     */
    private void selectCompany(String companyName) {
        int selection = pagerAdapter.indexOfKey(companyName);
        setCurrentPageDelayed(views.viewPager, selection);
    }

    /**
     * Goes through the adapter's instantiateItem, which also reapplies the placement to the
     * returned child.
     */
    private CompareIndicatorListFragment currentFragment() {
        return (CompareIndicatorListFragment) pagerAdapter
                .getFragmentAt(views.viewPager,
                        views.viewPager.getCurrentItem());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ValueHolder event) {
        if (event.getValue() == EventType.GROUP_LIST) {
            onGroupListChanged((GroupListEvent) event);
        }
    }

    /**
     * A new adapter replaces the old one, and bindTabsToAdapter registers its observer on the new
     * adapter. refreshPager then restores the saved page in the rebuilt list.
     */
    private void onGroupListChanged(GroupListEvent event) {
        pagerAdapter = new IndicatorPagerAdapter(getChildFragmentManager(), buildPlacements());
        views.viewPager.setAdapter(pagerAdapter);
        bindTabsToAdapter();
        refreshPager();
    }

    /**
     * Restores the saved company page without the listener attached, so onPageSelected does not
     * save that restored position again.
     */
    private void refreshPager() {
        // Detach the listener so restoring the saved page does not save it again
        views.viewPager.setOnPageChangeListener(null);
        if (hasCompanyPosition()) {
            selectCompany(getSavedCompanyPosition());
        }
        views.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Saves the company name of the selected page, which refreshPager later passes to
        // selectCompany.
        saveCompanyPosition(pagerAdapter.getKeyAt(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Pull to refresh is disabled while a page is being dragged and re-enabled in the other
        // scroll states, so a horizontal swipe does not start a refresh.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            views.refreshLayout.setEnabled(false);
        } else {
            views.refreshLayout.setEnabled(true);
        }
    }
}
