/*
 * One point in a rate history: a timestamp from "sourceDate" and an exact decimal rate from
 * "value". setValue lets the rate be replaced after parsing.
 */
package biz.drarenor.iwc.core.restful.external.currency.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 歷史匯率値
 */

public class HistoryValue implements Serializable {
    protected int version = 1;
    @SerializedName("sourceDate")
    private long sourceDate;
    @SerializedName("value")
    private BigDecimal value;

    public long getSourceDate() {
        return sourceDate;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }
}
