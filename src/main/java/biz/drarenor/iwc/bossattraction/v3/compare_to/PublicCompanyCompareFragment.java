/*
 * Shows two public-company tabs, an indicator trend and an industry comparison, in the same layout
 * and CompareToViews that CompareFragment uses. It has no presenter or password, so
 * onActivityCreated hides the loading layout and the indicator overlay at once. As in
 * CompareFragment, the selected page index is kept in the arguments bundle. Analytics are logged
 * on each tab selection and again whenever the fragment is shown.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareByIndustry;
import biz.drarenor.iwc.bossattraction.controller.k.trending.IndicatorTrendingItem;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.publiccompany.Tab;
import biz.drarenor.iwc.bossattraction.basefragment.SearchableTabFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.views.CompareToViews;

import java.util.ArrayList;
import java.util.List;

public class PublicCompanyCompareFragment extends SearchableTabFragment
        implements TabLayout.OnTabSelectedListener {

    private CompareToViews views;

    @Override
    public Object getTab() {
        return getCompareType();
    }

    /**
     * Sets an empty argument bundle so that setPageIndex has a bundle to write into; the page
     * index then defaults to 0.
     */
    public static PublicCompanyCompareFragment newInstance() {
        Bundle args = new Bundle();
        PublicCompanyCompareFragment fragment = new PublicCompanyCompareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TabId getTabId() {
        return TabId.PublicCompany;
    }

    public Tab getCompareType() {
        return Tab.CompareTo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fiance_fragment, null);
        views = new CompareToViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Removes the listener before adding it again below, so a repeated onActivityCreated does
        // not register it twice.
        views.tabLayout.removeOnTabSelectedListener(this);
        views.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), buildTabs()));
        views.tabLayout.setupWithViewPager(views.viewPager);
        // Restores the saved page after setupWithViewPager and before the listener is attached, so
        // restoring neither logs nor rewrites the index.
        views.viewPager.setCurrentItem(getPageIndex(), false);
        views.tabLayout.addOnTabSelectedListener(this);
        hideLoadingView(views.loadingLayout);
        // No lock applies to this screen, so the overlay with the unlock button stays hidden.
        views.indicatorView.rootLayout.setVisibility(View.GONE);
    }

    /**
     * Returns 0 when there are no arguments or the key is absent.
     */
    public int getPageIndex() {
        Bundle bundle = getArguments();
        if(bundle == null) {
            return 0;
        }
        return bundle.getInt("KEY_INT_PAGE_INDEX", 0);
    }

    /**
     * Relies on the bundle set by newInstance.
     */
    public void setPageIndex(int pageIndex) {
        getArguments().putInt("KEY_INT_PAGE_INDEX", pageIndex);
    }

    private List<TabItem> buildTabs() {
        // If RequestServiceFirstException is thrown, the list keeps only the items added before
        // it, so the pager may get zero tabs or just the trending tab.
        List<TabItem> items = new ArrayList<>();
        try {
            items.add(new IndicatorTrendingItem(activity.getString(R.string.trending_comparison),
                    getTabInfo()));
            items.add(new IndustryCompareByIndustry(getTabInfo(),
                    AppManager.getUserProfileModule().loadUserInfo()));
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        logTabSelected(tab.getPosition());
        setPageIndex(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void logEvent(String content) {
        AppManager.getAnalyticsModule().getPageModule().trackScreen(content);
    }

    /**
     * Positions other than 0 and 1 log nothing.
     */
    private void logTabSelected(int index) {
        switch (index) {
            case 0: {
                logEvent("Company Index Trend");
                break;
            }
            case 1: {
                logEvent("Company Compare Industry");
                break;
            }
        }
    }

    @Override
    protected void onFragmentShown() {
        logTabSelected(views.tabLayout.getSelectedTabPosition());
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public String getRootTag() {
        return "PublicCompanyBottomNavigationRootTag";
    }
}
