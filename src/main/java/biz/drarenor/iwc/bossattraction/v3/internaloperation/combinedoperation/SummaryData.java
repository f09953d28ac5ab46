/*
 * Holds one combined snapshot as three parallel sections: signed, shipment and receipt. Each
 * section is a list of group items plus one AmountItem total. All six values are set only in the
 * constructor and read back through getters; there are no setters. The lists are stored as the
 * references passed in.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation;

import biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment.GroupSnapshotItem;

import java.util.List;

public class SummaryData {
    /**
     * Arguments are ordered as items then total, for signed, then shipment, then receipt. Because
     * the three lists share one type and the three totals share another, passing sections in the
     * wrong order still compiles.
     */
    public SummaryData(List<GroupSnapshotItem> signedItems, AmountItem signedSummary, List<GroupSnapshotItem> shipmentItems, AmountItem shipmentSummary, List<GroupSnapshotItem> receiptItems, AmountItem receiptSummary) {
        this.signedItems = signedItems;
        this.signedSummary = signedSummary;
        this.shipmentItems = shipmentItems;
        this.shipmentSummary = shipmentSummary;
        this.receiptItems = receiptItems;
        this.receiptSummary = receiptSummary;
    }

    private List<GroupSnapshotItem> signedItems;
    private List<GroupSnapshotItem> shipmentItems;
    private List<GroupSnapshotItem> receiptItems;

    private AmountItem signedSummary;
    private AmountItem shipmentSummary;
    private AmountItem receiptSummary;

    public AmountItem getSignedSummary() {
        return signedSummary;
    }

    public AmountItem getShipmentSummary() {
        return shipmentSummary;
    }

    public AmountItem getReceiptSummary() {
        return receiptSummary;
    }

    public List<GroupSnapshotItem> getSignedItems() {
        return signedItems;
    }

    public List<GroupSnapshotItem> getShipmentItems() {
        return shipmentItems;
    }

    public List<GroupSnapshotItem> getReceiptItems() {
        return receiptItems;
    }
}
