/*
 * Actual and target value for one period, whose number counts either a month or a quarter;
 * ProfitSummary holds a list of these.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeriodValue implements Serializable {
    /**
     * The number alone does not say whether it counts months or quarters, and a missing key gives
     * 0.
     */
    @SerializedName("monthOrQuarter")
    private int monthOrQuarter;
    @SerializedName("value")
    private String value;
    @SerializedName("target")
    private String target;

    public int getMonthOrQuarter() {
        return monthOrQuarter;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
