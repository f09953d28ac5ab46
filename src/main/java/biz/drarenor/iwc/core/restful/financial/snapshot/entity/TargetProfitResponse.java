/*
 * Read-only Gson mapping of a year string and its targetProfit list of MonthTargetProfit rows.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TargetProfitResponse implements Serializable{

    @SerializedName(value = "targetProfit")
    private List<MonthTargetProfit> targetProfit;

    @SerializedName(value = "year")
    private String year;

    public List<MonthTargetProfit> getTargetProfit(){
        return targetProfit;
    }

    public String getYear(){
        return year;
    }
}
