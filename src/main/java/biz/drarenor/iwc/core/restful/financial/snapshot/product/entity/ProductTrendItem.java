/*
 * One point of the trend series, keyed by year and month, with overdue and target counts.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.product.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductTrendItem implements Serializable {
    @SerializedName(value = "month")
    private int month;
    /**
     * The counts arrive as Strings, so they must be parsed before doing arithmetic. Year and month
     * are ints that default to 0 when absent.
     */
    @SerializedName(value = "overdueCount")
    private String overdueCount;
    @SerializedName(value = "targetCount")
    private String targetCount;
    @SerializedName(value = "year")
    private int year;

    public int getMonth() {
        return month;
    }

    public String getOverdueCount() {
        return overdueCount;
    }

    public String getTargetCount() {
        return targetCount;
    }

    public int getYear() {
        return year;
    }
}
