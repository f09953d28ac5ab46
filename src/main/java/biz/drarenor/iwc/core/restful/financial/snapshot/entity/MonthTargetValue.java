/*
 * Gson mapping of a month and its targetValue, both strings. Through the accessors the month can
 * only be read and the targetValue can only be set.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MonthTargetValue implements Serializable{

    @SerializedName(value = "month")
    private String month;

    @SerializedName(value = "targetValue")
    private String targetValue;

    public String getMonth() {
        return month;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }
}
