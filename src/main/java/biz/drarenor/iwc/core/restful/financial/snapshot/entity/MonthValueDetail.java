/*
 * Gson mapping of one month's row in SnapshotTotal, with an integer month plus target and value
 * strings.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MonthValueDetail implements Serializable {
    /**
     * Month is an int here, unlike MonthDetail, so a missing key reads as 0.
     */
    @SerializedName(value = "month")
    private int month;

    @SerializedName(value = "target")
    private String target;

    @SerializedName(value = "value")
    private String value;

    public int getMonth() {
        return month;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
