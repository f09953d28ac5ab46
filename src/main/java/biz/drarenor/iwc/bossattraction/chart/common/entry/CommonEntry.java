/*
 * Line-chart entry that carries the exact BigDecimal amount alongside the float y the chart plots,
 * and a flag that callers can set and read.
 */
package biz.drarenor.iwc.bossattraction.chart.common.entry;

import biz.drarenor.iwc.bossattraction.chart.common.value.Amountable;
import biz.drarenor.iwc.bossattraction.chart.common.value.Flaggable;

import com.github.mikephil.charting.data.Entry;

import java.math.BigDecimal;

public class CommonEntry extends Entry implements Amountable, Flaggable {
    private boolean flagged = false;
    private BigDecimal amount;

    public CommonEntry(float x, BigDecimal amount, Object data) {
        // amount must be non-null; only its float approximation reaches the chart, while getAmount
        // keeps the exact value for display or sums.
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
