/*
 * Builds the four-item navigation bar for internal data maintenance and turns taps on it into
 * fragment-start requests. The constructor inflates the layout, tags each item with its
 * InternalDataMaintenanceTabType and routes every tap to one shared listener. That listener
 * records the tapped type in selectedTab, highlights the item and posts a StartFragmentAction on
 * the shared holder. select() changes selectedTab and the highlight in the same way but starts no
 * fragment. Both paths skip a type already equal to selectedTab, so a repeated tap or select does
 * nothing.
 */
package biz.drarenor.iwc.bossattraction.internaldatamaintenance.navigation;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.tabs.Tab;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.snapshot.SnapshotBaseFragment;
import biz.drarenor.iwc.bossattraction.v3.receivable.InternalMaintainRootFragment;
import biz.drarenor.iwc.bossattraction.v3.compare.InternalMaintainFragment;
import biz.drarenor.iwc.bossattraction.maintain.InternalDataMaintenanceFragment;

/**
 * 實體資料維護 tab
 */
public class InternalDataMaintenanceTab implements Tab<InternalDataMaintenanceTabType> {


    private InternalDataMaintenanceViews views;

    private InternalDataMaintenanceTabType selectedTab;

    /**
     * One listener serves all four items, and the tag set in the constructor tells which item was
     * hit. selectedTab starts as null, so the first tap always gets through.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InternalDataMaintenanceTabType clickTabType = (InternalDataMaintenanceTabType) v.getTag();
            if (selectedTab == clickTabType) {
                // 如果已經選擇過了，就不用再顯示點過的 fragment，所以就停在這裡。
                return;
            }
            selectedTab = clickTabType;
            SnapshotBaseFragment fragment = null;
            // Each type maps to one fragment. Store uses a class with the same simple name as the
            // Signed one but from another package, which is why its name is fully qualified.
            switch (selectedTab) {
                case Signed:
                    fragment = InternalDataMaintenanceFragment.newInstance();
                    break;
                case Shipment:
                    fragment = InternalMaintainFragment.newInstance();
                    break;
                case Receipt:
                    fragment = InternalMaintainRootFragment.newInstance();
                    break;
                case Store:
                    fragment = biz.drarenor.iwc.bossattraction.v3.internaloperation.store.InternalDataMaintenanceFragment.newInstance();
            }

            // The highlight moves for every new type, but a fragment is posted only when one was
            // built.
            updateSelection(views.allLayouts, v);
            if (fragment != null) {
                showFragment(fragment);
            }
        }
    };

    /**
     * The listener field is already set when this body runs, because field initializers run before
     * the constructor body.
     */
    public InternalDataMaintenanceTab(LayoutInflater layoutInflater, ViewGroup parentView) {
        View layout = layoutInflater.inflate(R.layout.internal_data_maintenance_navigation, parentView, false);
        views = new InternalDataMaintenanceViews(layout);

        views.signedLayout.setOnClickListener(tabClickListener);
        views.signedLayout.setTag(InternalDataMaintenanceTabType.Signed);
        views.shipmentLayout.setOnClickListener(tabClickListener);
        views.shipmentLayout.setTag(InternalDataMaintenanceTabType.Shipment);
        views.receiptLayout.setOnClickListener(tabClickListener);
        views.receiptLayout.setTag(InternalDataMaintenanceTabType.Receipt);
        views.storeLayout.setOnClickListener(tabClickListener);
        views.storeLayout.setTag(InternalDataMaintenanceTabType.Store);

    }

    /**
     * The fragment is not swapped here. A StartFragmentAction is posted on the shared holder, and
     * the transaction is left to whatever handles that action.
     */
    private void showFragment(Fragment fragment) {
        HolderRegistry.getSharedHolder().post(new StartFragmentAction(fragment));
    }

    @Override
    public TabId getTabId() {
        return TabId.InternalDataMaintenance;
    }

    @Override
    public String getTag() {
        return "INTERNAL_DATA_MAINTENANCE_ROOT_TAG";
    }

    @Override
    public View getView() {
        return views.rootView;
    }

    /**
     * Syncs the bar with a type chosen elsewhere. Only selectedTab and the highlight change and no
     * fragment is posted, so a later tap on that same item is ignored.
     */
    @Override
    public void select(InternalDataMaintenanceTabType tabType) {
        if (selectedTab == tabType) {
            return;
        }
        selectedTab = tabType;
        switch (selectedTab) {
            case Signed:
                updateSelection(views.allLayouts, views.signedLayout);
                break;
            case Shipment:
                updateSelection(views.allLayouts, views.shipmentLayout);
                break;
            case Receipt:
                updateSelection(views.allLayouts, views.receiptLayout);
                break;
            case Store:
                updateSelection(views.allLayouts, views.storeLayout);
                break;
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public Class<InternalDataMaintenanceTabType> getTabClass() {
        return InternalDataMaintenanceTabType.class;
    }

    /**
     * Items are matched by view id, so only the item whose id equals the tapped one's is selected
     * and the other three are cleared. For example, tapping receiptLayout leaves only index 2 of
     * allLayouts selected.
     */
    private void updateSelection(View[] allTabs, View clickTab) {
        for (View tab : allTabs) {
            if (tab.getId() == clickTab.getId()) {
                tab.setSelected(true);
            } else {
                tab.setSelected(false);
            }
        }
    }
}
