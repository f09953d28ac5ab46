package biz.drarenor.iwc.bossattraction.v3.module.receivable.model;

import biz.drarenor.iwc.core.adapter.ItemInfo;

/**
 * Column titles above a block of receivable detail rows, for example "clerk" over "overdue total".
 * Shown by TwoFieldViewHolder as view type 0.
 */
public class DetailTitleItem implements ItemInfo {

    private String name;
    private String value;

    public DetailTitleItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int getItemViewType() {
        // Must stay 0 to match the view type TwoFieldViewHolder shows titles with.
        return 0;
    }
}
