/*
 * Read-only Gson model for one entry of ExchangeRateData's thresholdList. Each entry has a
 * currency code, an int threshold type, a decimal value and an enabled flag; its fields are set
 * only by deserialization.
 */
package biz.drarenor.iwc.core.restful.external.currency.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class Threshold implements Serializable
{
    @SerializedName("thresholdType")
    private int thresholdType;

    @SerializedName("value")
    private BigDecimal value;

    /**
     * The JSON key is "isEnabled", but the field is named enabled and is read through isEnabled().
     */
    @SerializedName("isEnabled")
    private boolean enabled;

    @SerializedName("currencyCode")
    private String currencyCode;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getThresholdType() {
        return thresholdType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public BigDecimal getValue() {
        return value;
    }
}
