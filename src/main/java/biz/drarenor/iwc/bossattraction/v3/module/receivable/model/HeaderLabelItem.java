package biz.drarenor.iwc.bossattraction.v3.module.receivable.model;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.util.DisplayFormat;

/**
 * One overdue age bucket of a customer's detail: the bucket label and its amount. Shown by
 * HeaderLabelViewHolder as view type 2.
 */
public class HeaderLabelItem implements ItemInfo {

    private String label;
    /**
     * Kept as the raw string; getValue formats it on every call.
     */
    private String amount;

    public HeaderLabelItem(String label, String amount) {
        this.label = label;
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The amount in thousands, like the other overdue rows.
     */
    public String getValue() {
        return DisplayFormat.formatThousandsString(amount);
    }

    @Override
    public int getItemViewType() {
        // Must stay 2 to match HeaderLabelViewHolder.
        return 2;
    }
}
