/*
 * Enumerates three editable sections, each tying a label string to the layout and button resource
 * ids it uses; BaseTabFragment switches over these constants when checking edit permissions.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation;

import biz.drarenor.iwc.bossattraction.R;

public enum DetailSection {
    Shipment(R.string.shipment, R.id.internalOperationEmpty_maintainShipmentLayout, R.id.shipmentMaintainButtonLayout_buttonTextView),
    Signed(R.string.signed, R.id.internalOperationEmpty_maintainSignedLayout, R.id.signedMaintainButtonLayout_buttonTextView),
    Receipt(R.string.receipt, R.id.internalOperationEmpty_maintainReceiptLayout, R.id.receiptMaintainButtonLayout_buttonTextView);

    private int labelRes;
    private int layoutId;
    private int buttonId;

    /**
     * Each constant fixes its resource ids once, at construction.
     */
    DetailSection(int labelRes, int layoutId, int buttonId) {
        this.labelRes = labelRes;
        this.layoutId = layoutId;
        this.buttonId = buttonId;
    }

    public int getButtonId() {
        return buttonId;
    }


    public int getLabelRes() {
        return labelRes;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
