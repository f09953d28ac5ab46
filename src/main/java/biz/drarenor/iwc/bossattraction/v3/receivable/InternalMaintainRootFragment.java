/*
 * Hosts the receivable maintenance page as a tab strip over a view pager. The pages are the daily
 * actual-receipt list, the target amount editor and the receivable condition editor. onCreateView
 * inflates the layout and binds the holder, and onActivityCreated then attaches the adapter and
 * links the tabs, so the holder must exist before the adapter is set. Users whose session reports
 * integration get only the target page and a zero-height tab indicator.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable;

import android.os.Bundle;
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

public class InternalMaintainRootFragment extends SnapshotBaseFragment {
    /**
     * Set in onCreateView and null before it, which is why pager setup waits for
     * onActivityCreated.
     */
    private MaintainRootHolder pagerBinding;

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Receipt Maintain");
    }

    @Override
    public String getClassName() {
        return "INTERNAL_DATA_MAINTENANCE_ROOT_TAG";
    }

    @Override
    public InternalDataMaintenanceTabType getTab() {
        // Delegates to getTabType, which always reports the receipt tab.
        return getTabType();
    }

    @Override
    public TabId getTabId() {
        return TabId.InternalDataMaintenance;
    }

    public InternalDataMaintenanceTabType getTabType() {
        return InternalDataMaintenanceTabType.Receipt;
    }

    public static InternalMaintainRootFragment newInstance() {
        Bundle args = new Bundle();
        InternalMaintainRootFragment fragment = new InternalMaintainRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.internal_maintain_root_fragment, container, false);
        pagerBinding = new MaintainRootHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pages live in the child fragment manager, so they belong to this fragment. The tab
        // list is chosen here, once, from the current user.
        pagerBinding.viewPager.setAdapter(new MaintainPagerAdapter(getChildFragmentManager(), getTabs()));
        setupTabs();
    }

    private void setupTabs() {
        // With a single page there is nothing to switch to, so the indicator is hidden. Otherwise
        // it is drawn four density-independent pixels tall.
        if (isSingleTarget()) {
            pagerBinding.tabLayout.setSelectedTabIndicatorHeight(0);
        } else {
            pagerBinding.tabLayout.setSelectedTabIndicatorHeight(ViewUtils.dpToPx(activity, 4.0F));
        }
        // Tab titles come from the adapter's getPageTitle, so this must run after the adapter is
        // set.
        pagerBinding.tabLayout.setupWithViewPager(pagerBinding.viewPager);
    }

    private boolean isSingleTarget() {
        return SessionManager.getInstance().getCurrentUser().isIntegration();
    }

    /**
     * Integration users get only Target. Everyone else gets every constant in declaration order,
     * which is also the tab order.
     */
    private MaintainTab[] getTabs() {
        if (isSingleTarget()) {
            return new MaintainTab[]{MaintainTab.Target};
        }
        return MaintainTab.values();
    }

    /**
     * Each constant pairs a pager page with the string resource used as its tab title.
     */
    private enum MaintainTab {
        Actual(R.string.actual_amount),
        Target(R.string.target_amount),
        Condition(R.string.receivable_condition);

        private int titleResId;

        MaintainTab(int titleResId) {
            this.titleResId = titleResId;
        }

        public int getTitleResId() {
            return titleResId;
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
            // Maps a position to a new page fragment through the tabs array, so positions follow
            // that array rather than the enum ordinal. For an integration user, position 0 yields
            // the target editor.
            switch (tabs[position]) {
                case Actual:
                    return ReceiptValueFragment.DailyReceiptFragment.newInstance();
                case Target:
                    return MaintainTargetFragment.newInstance();
                case Condition:
                    return ReceivableConditionFragment.newInstance();
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return InternalMaintainRootFragment.this.getString(tabs[position].getTitleResId());
        }
    }
}
