package biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntrySummary;

import java.math.BigDecimal;

/**
 * Mutable amount entry exposed through the EntrySummary getters goBack, getName2, getCode and
 * getUpdateTime.
 */
public class AmountItem implements EntrySummary {
    private BigDecimal amount;

    /**
     * goBack returns the amount, which may be null until setAmount is called.
     */
    public BigDecimal goBack() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    private String name;

    @Override
    public String getName2() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String code;

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private long time;

    /**
     * getUpdateTime returns the stored time, which is 0 until setTime is called.
     */
    @Override
    public long getUpdateTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
