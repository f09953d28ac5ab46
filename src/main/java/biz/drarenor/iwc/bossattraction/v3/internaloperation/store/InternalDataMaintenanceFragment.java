/*
 * Hosts the store maintenance screen: onCreateView inflates the root layout and its holder, and
 * onActivityCreated, which runs after it, wires a one-page pager and its tab strip through that
 * holder. The pager uses the child fragment manager, so its page belongs to this fragment. The
 * getters report the tab type, tab id and tag this screen is filed under, and onFragmentShown
 * records a screen view for analytics.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.internaldatamaintenance.navigation.InternalDataMaintenanceTabType;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.snapshot.SnapshotBaseFragment;
import biz.drarenor.iwc.bossattraction.v3.store.StoreTargetFragment;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.MaintainRootHolder;

/**
 * Root of the store maintenance tab: stores keep targets only, so the pager has the single Target
 * page, the yearly store target list, which opens the month editor.
 */
public class InternalDataMaintenanceFragment extends SnapshotBaseFragment {
    private MaintainRootHolder views;

    /**
     * Delegates to getTabType, so both report Store.
     */
    @Override
    public InternalDataMaintenanceTabType getTab() {
        return getTabType();
    }

    public static InternalDataMaintenanceFragment newInstance() {
        Bundle args = new Bundle();
        InternalDataMaintenanceFragment fragment = new InternalDataMaintenanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TabId getTabId() {
        return TabId.InternalDataMaintenance;
    }

    public InternalDataMaintenanceTabType getTabType() {
        return InternalDataMaintenanceTabType.Store;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.internal_maintain_root_fragment, container, false);
        // The holder must exist here, because onActivityCreated reads the pager and tab strip from
        // it.
        views = new MaintainRootHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // FragmentStatePagerAdapter saves the state of a page that leaves the pager and rebuilds
        // it from that state when it comes back.
        views.viewPager.setAdapter(new MaintainPagerAdapter(getChildFragmentManager()));
        // Zero height hides the underline under the single tab; setupWithViewPager then makes one
        // tab per page and takes its text from getPageTitle.
        views.tabLayout.setSelectedTabIndicatorHeight(0);
        views.tabLayout.setupWithViewPager(views.viewPager);
    }

    private class MaintainPagerAdapter extends FragmentStatePagerAdapter {

        public MaintainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every request builds a fresh StoreTargetFragment; with a count of 1 only position 0
            // is asked for.
            return StoreTargetFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Read through the outer fragment, so the title comes from its resources while it is
            // attached.
            return getString(R.string.target_amount);
        }
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Store Maintain");
    }

    @Override
    public String getClassName() {
        // A fixed tag string, not taken from the class.
        return "INTERNAL_DATA_MAINTENANCE_ROOT_TAG";
    }
}
