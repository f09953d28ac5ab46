/*
 * Holds one month row parsed by Gson, with month, target and value as strings.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * - "month": 月份
 - "value": 金額
 * Restful Entity (Response Data)
 */

public class MonthDetail implements Serializable {

    @SerializedName(value = "month")
    private String month;

    /**
     * Target and value start as the dash string. Gson builds this class through its no-arg
     * constructor, so keys missing from the response leave the dash in place.
     */
    @SerializedName(value = "target")
    private String target = "-";

    @SerializedName(value = "value")
    private String value = "-";

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTarget() {
        return target;
    }
}
