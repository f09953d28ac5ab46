/*
 * One stock quote as parsed by Gson: code, source date, value and its change in absolute and
 * percent terms, exposed through getters only.
 */
package biz.drarenor.iwc.core.restful.external.stock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StockQuote implements Serializable {
    protected int version = 1;

    /**
     * Primitive fields stay 0 when the JSON omits them, so a missing change reads the same as no
     * change.
     */
    @SerializedName("changePercent")
    private double changePercent;

    @SerializedName("changeValue")
    private double changeValue;

    @SerializedName("stockCode")
    private String stockCode;

    @SerializedName("sourceDate")
    private long sourceDate;

    @SerializedName("value")
    private float value;

    public double getChangePercent() {
        return changePercent;
    }

    public double getChangeValue() {
        return changeValue;
    }

    public String getStockCode() {
        return stockCode;
    }

    public long getSourceDate() {
        return sourceDate;
    }

    public float getValue() {
        return value;
    }
}
