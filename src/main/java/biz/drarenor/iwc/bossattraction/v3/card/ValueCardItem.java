/*
 * Card row that holds a name and two amounts as raw strings, formatted with automatic units only
 * when the text getters are called. It can also carry an Entry2 snapshot and a highlight flag, and
 * it always reports view type 0.
 */
package biz.drarenor.iwc.bossattraction.v3.card;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;
import biz.drarenor.iwc.core.util.DisplayFormat;

public class ValueCardItem implements ItemInfo {
    private Entry2 snapshot;
    private String name;
    private String amount;
    private String total;
    private boolean highlighted;

    public ValueCardItem(String name, String amount, String total) {
        this.name = name;
        this.amount = amount;
        this.total = total;
    }

    public String getName() {
        return name;
    }

    public String getAmountText() {
        return formatNumber(amount);
    }

    public String getTotalText() {
        return formatNumber(total);
    }

    /**
     * Used by both getAmountText and getTotalText. Formatting runs on every call, so the stored
     * strings stay unformatted.
     */
    private String formatNumber(String number) {
        return DisplayFormat.formatAutoUnitString(number);
    }

    public Entry2 getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(Entry2 snapshot) {
        this.snapshot = snapshot;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
