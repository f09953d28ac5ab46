/*
 * Row item holding a label, a DataRegion and bold and highlight flags, all set once in the
 * constructor with no setters. It reports view type 9, and its progress value is whatever int the
 * region's getTitleRes returns.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.model;

import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class CompareItem implements ItemInfo {
    private String label;
    private DataRegion bar;
    private boolean bold;
    private boolean highlighted;

    public CompareItem(String label, DataRegion bar, boolean bold, boolean highlighted) {
        this.label = label;
        this.bar = bar;
        this.bold = bold;
        this.highlighted = highlighted;
    }

    public int getProgress() {
        return bar.getTitleRes();
    }

    public String getLabel() {
        return label;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public int getItemViewType() {
        return 9;
    }
}
