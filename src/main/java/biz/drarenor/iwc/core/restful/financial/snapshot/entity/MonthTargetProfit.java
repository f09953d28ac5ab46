/*
 * Read-only Gson mapping of one entry in a target-profit list: a month and its targetValue, both
 * kept as strings.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MonthTargetProfit implements Serializable{

    @SerializedName(value = "month")
    private String month;

    @SerializedName(value = "targetValue")
    private String targetValue;

    public String getMonth() {
        return month;
    }

    public String getTargetValue(){
        return targetValue;
    }
}
