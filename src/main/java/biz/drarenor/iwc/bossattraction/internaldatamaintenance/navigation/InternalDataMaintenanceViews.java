/*
 * Looks up the maintenance bar's four item layouts in an inflated root once. It keeps them in
 * public fields so the tab can reach them without repeated findViewById calls.
 */
package biz.drarenor.iwc.bossattraction.internaldatamaintenance.navigation;

import android.view.View;
import android.widget.LinearLayout;

import biz.drarenor.iwc.bossattraction.R;

public class InternalDataMaintenanceViews {
    public View rootView;

    public LinearLayout signedLayout;
    public LinearLayout shipmentLayout;
    public LinearLayout receiptLayout;
    public LinearLayout storeLayout;

    public View[] allLayouts;

    public InternalDataMaintenanceViews(View rootView) {
        this.rootView = rootView;

        signedLayout = (LinearLayout) rootView.findViewById(R.id.internalDataMaintenanceNavigation_signedLayout);
        shipmentLayout = (LinearLayout) rootView.findViewById(R.id.internalDataMaintenanceNavigation_shipmentLayout);
        receiptLayout = (LinearLayout) rootView.findViewById(R.id.internalDataMaintenanceNavigation_receiptLayout);
        storeLayout = (LinearLayout) rootView.findViewById(R.id.internalDataMaintenanceNavigation_storeLayout);

        // updateSelection walks the items in this order. An item the bar can highlight must be in
        // this array, or its selected state is never cleared.
        allLayouts = new View[]{signedLayout, shipmentLayout, receiptLayout, storeLayout};
    }
}
