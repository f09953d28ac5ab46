/*
 * Shows the same two performance tabs for a public company, using the same layout and view holder
 * as the internal operating screen but with no presenter, password or loading step. Views are
 * wired once the activity is created, and the loading view and performance page are hidden
 * straight away so only the tab pages show. Screen tracking happens in onFragmentShown and on each
 * page change.
 */
package biz.drarenor.iwc.bossattraction.v3.performance;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.publiccompany.Tab;
import biz.drarenor.iwc.bossattraction.basefragment.SearchableTabFragment;
import biz.drarenor.iwc.bossattraction.v3.subject.pager.SubjectPagerAdapter;
import biz.drarenor.iwc.bossattraction.v3.operatingperformance.OperatingPerformanceViews;

import java.util.ArrayList;
import java.util.List;

public class PublicCompanyPerformanceFragment
        extends SearchableTabFragment {

    private OperatingPerformanceViews viewHolder;
    private SubjectPagerAdapter pagerAdapter;


    @Override
    public Object getTab() {
        return getCategory();
    }

    /**
     * Takes no default-page argument, so the pager opens on its first page.
     */
    public static PublicCompanyPerformanceFragment newInstance() {
        Bundle args = new Bundle();
        PublicCompanyPerformanceFragment fragment = new PublicCompanyPerformanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TabId getTabId() {
        return TabId.PublicCompany;
    }

    public Tab getCategory() {
        return Tab.OperatingPerformance;
    }

    @Override
    public String getClassName() {
        return "PublicCompanyBottomNavigationRootTag";
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so the pager adapter exists before setupPager runs in
        // onActivityCreated.
        initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.operating_performance_fragment, container, false);
        viewHolder = new OperatingPerformanceViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    protected void onFragmentShown() {
        // Uses the same screen name as page 0 in the page listener, so showing the fragment counts
        // as viewing the first tab.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Company Financial Performances - Items");
    }

    private void initAdapter() {
        // Passes false here, where InternalOperatingPerformanceFragment passes true.
        pagerAdapter = new SubjectPagerAdapter(getChildFragmentManager(), false);
    }

    private void setupViews() {
        setupTabLayout();
        setupPager();
        // Nothing in this fragment loads or unlocks, so the loading view and the performance page
        // with its unlock button are hidden for good. The empty layout is left as inflated.
        hideLoadingView(viewHolder.loadingLayout);
        viewHolder.performancePage.rootLayout.setVisibility(View.GONE);
    }

    private void setupTabLayout() {
        viewHolder.tabLayout.setupWithViewPager(viewHolder.viewPager);
    }

    private void setupPager() {
        pagerAdapter.setSubjects(getTabs());
        viewHolder.viewPager.setAdapter(pagerAdapter);
        viewHolder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow getTabs order: 0 is FinancialData and 1 is RatioAnalysis; any
                // other position is not tracked.
                switch (position) {
                    case 0:
                        AppManager.getAnalyticsModule().getPageModule().trackScreen("Company Financial Performances - Items");
                        break;
                    case 1:
                        AppManager.getAnalyticsModule().getPageModule().trackScreen("Company Financial Performances - Indexes");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reordering this list changes which tab each tracked screen name is reported for.
     */
    private List<PerformanceTab> getTabs() {
        List<PerformanceTab> tabs = new ArrayList<>();
        tabs.add(PerformanceTab.FinancialData);
        tabs.add(PerformanceTab.RatioAnalysis);
        return tabs;
    }
}
