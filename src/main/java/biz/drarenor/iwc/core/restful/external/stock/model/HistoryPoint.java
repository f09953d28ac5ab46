/*
 * Holds one dated value of a stock's history, filled by Gson from the "sourceDate" and "value"
 * JSON fields and exposed read-only.
 */
package biz.drarenor.iwc.core.restful.external.stock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class HistoryPoint implements Serializable {
    protected int version = 1;

    @SerializedName("sourceDate")
    private long sourceDate;

    /**
     * BigDecimal keeps the decimal value as Gson read it from the JSON number, without binary
     * rounding.
     */
    @SerializedName("value")
    private BigDecimal value;

    public long getSourceDate() {
        return sourceDate;
    }

    public BigDecimal getValue() {
        return value;
    }
}
