/*
 * Finds the four maintain layouts of the manual maintain operation screen in a root view: general,
 * signed, shipment and receipt. They are typed as plain View, so no cast ties them to a particular
 * layout class.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class IntroButtonsLayout {

    public View maintainLayout;
    public View maintainSignedLayout;
    public View maintainShipmentLayout;
    public View maintainReceiptLayout;

    public IntroButtonsLayout(View rootView) {
        maintainLayout = rootView.findViewById(R.id.manualMaintainOperation_maintainLayout);
        maintainSignedLayout = rootView.findViewById(R.id.manualMaintainOperation_maintainSignedLayout);
        maintainShipmentLayout = rootView.findViewById(R.id.manualMaintainOperation_maintainShipmentLayout);
        maintainReceiptLayout = rootView.findViewById(R.id.manualMaintainOperation_maintainReceiptLayout);
    }

}
