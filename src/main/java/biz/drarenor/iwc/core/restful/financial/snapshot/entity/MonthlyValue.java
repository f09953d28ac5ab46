/*
 * One month's entry in a currency series: the month number, the month's value and the running
 * accumulated value, with both value fields held as strings.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MonthlyValue implements Serializable {
    @SerializedName("accumulateValue")
    private String accumulateValue;
    /**
     * Primitive int, so an absent key deserializes to 0.
     */
    @SerializedName("month")
    private int month;
    @SerializedName("value")
    private String value;

    public String getAccumulateValue() {
        return accumulateValue;
    }

    public void setAccumulateValue(String accumulateValue) {
        this.accumulateValue = accumulateValue;
    }

    public int getMonth() {
        return month;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
