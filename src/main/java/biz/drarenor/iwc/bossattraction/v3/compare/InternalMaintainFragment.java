/*
 * Shows a tab strip over a view pager, with one page per amount type, for shipment data
 * maintenance. onCreateView inflates the layout and wraps it in a MaintainRootHolder.
 * onActivityCreated then builds the pager first and the tabs second. Users whose session marks
 * them as integration users get only the Target page and a zero-height tab indicator; everyone
 * else gets every AmountType in declaration order.
 */
package biz.drarenor.iwc.bossattraction.v3.compare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.internaldatamaintenance.navigation.InternalDataMaintenanceTabType;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.snapshot.SnapshotBaseFragment;
import biz.drarenor.iwc.bossattraction.v3.shipment.overview.adapter.OverviewPagerAdapter;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.MaintainRootHolder;
import biz.drarenor.iwc.core.util.ViewUtils;

public class InternalMaintainFragment extends SnapshotBaseFragment {

    /**
     * Created in onCreateView and first used in setupViews, so onCreateView must run before
     * onActivityCreated reaches setupViews.
     */
    private MaintainRootHolder views;

    @Override
    public InternalDataMaintenanceTabType getTab() {
        return getTabType();
    }

    public static InternalMaintainFragment newInstance() {
        Bundle arguments = new Bundle();

        InternalMaintainFragment fragment = new InternalMaintainFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public TabId getTabId() {
        return TabId.InternalDataMaintenance;
    }

    public InternalDataMaintenanceTabType getTabType() {
        return InternalDataMaintenanceTabType.Shipment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.internal_maintain_root_fragment, container, false);
        views = new MaintainRootHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // The pager adapter must be set before setupTabs, because setupWithViewPager builds the
        // tabs from the adapter's pages.
        setupPager();
        setupTabs();
    }

    private void setupPager() {
        views.viewPager.setAdapter(new OverviewPagerAdapter(
                getChildFragmentManager(), getPagerTypes()));
    }

    private void setupTabs() {
        // With a single Target page there is nothing to switch between, so the selection indicator
        // is hidden by giving it zero height.
        if (isTargetOnly()) {
            views.tabLayout.setSelectedTabIndicatorHeight(0);
        } else {
            // A 4 dp indicator is converted to pixels for the current screen density.
            views.tabLayout.setSelectedTabIndicatorHeight(ViewUtils.dpToPx(activity, 4f));
        }

        views.tabLayout.setupWithViewPager(views.viewPager);
    }

    private boolean isTargetOnly() {
        // Read from the current session user on every call, so the pager and tab setup each query
        // it separately.
        return SessionManager.getInstance().getCurrentUser().isIntegration();
    }

    private AmountType[] getPagerTypes() {
        if(isTargetOnly()){
            return new AmountType[]{
                    AmountType.Target
            };
        }

        // values() returns the declaration order, so the pages are Actual first, then Target.
        return AmountType.values();
    }

    @Override
    protected void onFragmentShown() {
        // Records the screen name each time the fragment becomes visible.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Shipment Maintain");
    }

    @Override
    public String getClassName() {
        return "INTERNAL_DATA_MAINTENANCE_ROOT_TAG";
    }

    /**
     * Each page type carries the string resource used as its label.
     */
    public enum AmountType {
        Actual(R.string.actual_amount),
        Target(R.string.target_amount);

        private int labelResId;

        AmountType(int labelResId) {
            this.labelResId = labelResId;
        }

        public int getLabelResId() {
            return labelResId;
        }
    }

}
