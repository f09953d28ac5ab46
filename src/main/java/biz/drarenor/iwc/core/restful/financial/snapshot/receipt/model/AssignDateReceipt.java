package biz.drarenor.iwc.core.restful.financial.snapshot.receipt.model;

import biz.drarenor.iwc.core.restful.financial.snapshot.collection.model.CollectionDetail;

/**
 * A receipt saved on an assigned date: the body of a dated collection save (CollectionDetail),
 * as the receivable screens build it.
 */
public class AssignDateReceipt extends CollectionDetail {

    /**
     * The collection the receipt belongs to (its target).
     */
    public String getTargetCode() {
        // Same value as getCollectionId, under the name the receivable screens read.
        return getCollectionId();
    }
}
