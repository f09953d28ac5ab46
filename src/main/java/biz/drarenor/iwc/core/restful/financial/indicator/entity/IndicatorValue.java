/*
 * One indicator reading within an IndicatorGroup, decoded by Gson. The value arrives as a string,
 * with the unit in its own field, so any numeric parsing is left to the reader.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndicatorValue implements Serializable {
    @SerializedName("indicatorId")
    private int indicatorId;
    @SerializedName("indicatorName")
    private String indicatorName;
    @SerializedName("value")
    private String value;
    @SerializedName("unit")
    private String unit;

    public String getUnit() {
        return unit;
    }

    public int getIndicatorId() {
        return indicatorId;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public String getValue() {
        return value;
    }
}
