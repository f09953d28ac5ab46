/*
 * Bar entry that keeps the exact BigDecimal amount next to the float height the chart plots, plus
 * a mutable flag exposed through Flaggable.
 */
package biz.drarenor.iwc.bossattraction.chart.common.entry;

import biz.drarenor.iwc.bossattraction.chart.common.value.Amountable;
import biz.drarenor.iwc.bossattraction.chart.common.value.Flaggable;

import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;

public class CommonBarEntry extends BarEntry implements Amountable, Flaggable {
    private boolean flagged = false;
    private BigDecimal amount = BigDecimal.ZERO;

    public CommonBarEntry(float x, BigDecimal amount, Object data) {
        // amount must be non-null, because its floatValue becomes the bar's y; large or finely
        // scaled amounts plot approximately while getAmount returns them exactly.
        super(x, amount.floatValue(), data);
        this.amount = amount;
    }

    @Override
    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public BigDecimal getAmount() {
        return amount;
    }
}
