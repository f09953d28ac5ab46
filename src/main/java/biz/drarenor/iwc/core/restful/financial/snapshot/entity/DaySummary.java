/*
 * One day's figures within a day dimension: a day number, the running accumulation, a dimension
 * name and per-customer DimensionDetail rows. For Entry2 callers, getName returns the dimension
 * name and getCode returns the day's value sum.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DaySummary implements Entry2, Serializable {
    @SerializedName("day")
    private int day;
    @SerializedName("valueSum")
    private String valueSum;
    @SerializedName("dimensionName")
    private String dimensionName;
    /**
     * Accumulated value up to this day as received, kept as text and settable separately from the
     * day's own sum.
     */
    @SerializedName("accumulation")
    private String accumulation;
    @SerializedName("customerList")
    private List<DimensionDetail> customerList;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public String getName() {
        return dimensionName;
    }

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    @Override
    public String getCode() {
        return valueSum;
    }

    @Override
    public void setName(String name) {
        valueSum = name;
    }

    public String getAccumulation() {
        return accumulation;
    }

    public void setAccumulation(String accumulation) {
        this.accumulation = accumulation;
    }

    public List<DimensionDetail> getCustomerList() {
        return customerList;
    }
}
