/*
 * Total response made of per-month MonthValueDetail rows, an overall target and value as strings,
 * and a last update time.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SnapshotTotal implements Validatable, Serializable{

    @SerializedName(value = "detailList")
    private List<MonthValueDetail> detailList;

    @SerializedName(value = "totalTarget")
    private String totalTarget;

    @SerializedName(value = "totalValue")
    private String totalValue;

    @SerializedName(value = "lastUpdateTime")
    private long lastUpdateTime;

    public List<MonthValueDetail> getDetailList() {
        return detailList;
    }

    public String getTotalTarget() {
        return totalTarget;
    }

    public void setTotalTarget(String totalTarget) {
        this.totalTarget = totalTarget;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public boolean isValid() {
        // Returns true only when totalTarget and totalValue are both the dash string. A null or
        // any numeric text in either field gives false.
        return "-".equals(totalTarget) && "-".equals(totalValue);
    }
}
