/*
 * Carries the signed, shipment and receivable AmountItems plus a title for the summary card, all
 * set once in the constructor. getItemClass maps it to OperationSummaryViewHolder, which formats
 * each amount.
 */
package biz.drarenor.iwc.bossattraction.v3.combinedoperation.model;

import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.AmountItem;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.holder.OperationSummaryViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

public class OperationSummaryModel implements ItemInfo {
    private AmountItem signedAmount;
    private AmountItem shipmentAmount;
    private AmountItem receivableAmount;
    private String title;

    /**
     * The receipt argument becomes the receivable amount, which the holder shows without a rate or
     * chart.
     */
    public OperationSummaryModel(AmountItem signed, AmountItem shipment, AmountItem receipt, String title) {
        this.signedAmount = signed;
        this.shipmentAmount = shipment;
        this.receivableAmount = receipt;
        this.title = title;
    }

    public AmountItem getSignedAmount() {
        return signedAmount;
    }

    public AmountItem getShipmentAmount() {
        return shipmentAmount;
    }

    public AmountItem getReceivableAmount() {
        return receivableAmount;
    }

    @Override
    public Class<?> getItemClass() {
        return OperationSummaryViewHolder.class;
    }

    public String getTitle() {
        return title;
    }
}
