/*
 * Hosts the maintenance root screen: a ViewPager and a tab strip whose pages are the monthly
 * actual-value list and the target list. The pages depend on the signed-in user. For an
 * integration user only the Target page is built, and the tab indicator gets zero height.
 * onActivityCreated creates the adapter from getTabs, then setupWithViewPager makes one tab per
 * page, titled by getPageTitle.
 */
package biz.drarenor.iwc.bossattraction.maintain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.internaldatamaintenance.navigation.InternalDataMaintenanceTabType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.snapshot.SnapshotBaseFragment;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.MaintainRootHolder;
import biz.drarenor.iwc.core.util.ViewUtils;

public class InternalDataMaintenanceFragment extends SnapshotBaseFragment {
    private MaintainRootHolder views;

    @Override
    public InternalDataMaintenanceTabType getTab() {
        return getTabType();
    }

    public static InternalDataMaintenanceFragment newInstance( ) {
        Bundle args = new Bundle();
        InternalDataMaintenanceFragment fragment = new InternalDataMaintenanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TabId getTabId()
    {
        return TabId.InternalDataMaintenance;
    }

    public InternalDataMaintenanceTabType getTabType() {
        return InternalDataMaintenanceTabType.Signed;
    }

    /**
     * Each page type carries the string resource used as its tab title; declaration order is the
     * page order when both pages are shown.
     */
    private enum MaintainTab {
        Actual(R.string.actual_amount),
        Target(R.string.target_amount);

        private int titleResId;

        MaintainTab(int titleResId) {
            this.titleResId = titleResId;
        }

        public int getTitleResId() {
            return titleResId;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.internal_maintain_root_fragment, null);
        views = new MaintainRootHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager makes the page fragments belong to this fragment.
        views.viewPager.setAdapter(new MaintainPagerAdapter(getChildFragmentManager(), getTabs()));
        setupTabs();
    }

    private void setupTabs() {
        if (isTargetOnly()) {
            // A lone tab gets a zero-height indicator; otherwise the height is 4dp converted to
            // pixels.
            views.tabLayout.setSelectedTabIndicatorHeight(0);
        } else {
            views.tabLayout.setSelectedTabIndicatorHeight(ViewUtils.dpToPx(activity, 4f));
        }

        // add tabs + add OnPageChangeListener
        views.tabLayout.setupWithViewPager(views.viewPager);
    }

    private boolean isTargetOnly() {
        return SessionManager.getInstance().getCurrentUser().isIntegration();
    }

    private MaintainTab[] getTabs() {
        if (isTargetOnly()) {
            return new MaintainTab[] {MaintainTab.Target};
        } else {
            return MaintainTab.values();
        }
    }

    private class MaintainPagerAdapter extends FragmentStatePagerAdapter {

        MaintainTab[] tabs;

        public MaintainPagerAdapter(FragmentManager fm, MaintainTab[] tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {

            // The adapter builds a new page fragment for each position it asks for, and a
            // FragmentStatePagerAdapter may destroy and rebuild pages while paging.
            switch (tabs[position]) {

                case Actual:
                    return MonthlyContractFragment.newInstance();

                case Target:
                    return TargetFragment.newInstance();
            }

            return null;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return getString(tabs[position].getTitleResId());
        }
    }

    @Override
    protected void onFragmentShown(){
        // 匯報畫面的Tag.
        AppManager.getAnalyticsModule().getPageModule().trackScreen( "Sales Order Maintain");
    }

    @Override
    public String getClassName() {
        // Fixed tag string returned for this fragment.
        return "INTERNAL_DATA_MAINTENANCE_ROOT_TAG";
    }
}
