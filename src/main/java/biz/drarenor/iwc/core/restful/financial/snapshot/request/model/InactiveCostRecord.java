/*
 * One point of InventoryTrendResponse's dataList: a year and month as ints, plus inactive cost,
 * inactive rate and inventory cost. All three figures are kept as Strings, so callers parse them
 * before any arithmetic. An absent month or year reads as 0.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request.model;

import com.google.gson.annotations.SerializedName;

public class InactiveCostRecord {
    @SerializedName(value = "inactiveCost")
    private String inactiveCost;

    @SerializedName(value = "inactiveRate")
    private String inactiveRate;

    @SerializedName(value = "inventoryCost")
    private String inventoryCost;

    @SerializedName(value = "month")
    private int month;

    @SerializedName(value = "year")
    private int year;

    public String getInactiveCost() {
        return inactiveCost;
    }

    public String getInactiveRate() {
        return inactiveRate;
    }

    public String getInventoryCost() {
        return inventoryCost;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
