/*
 * Single value tied to a period, with month, year, quarter and value all kept as strings; unlike
 * the read-only entities around it, every field is public and has a setter, so code can build or
 * alter instances directly.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeriodValue implements Serializable {

    @SerializedName("month")
    public String month;

    @SerializedName("value")
    public String value;

    @SerializedName("year")
    public String year;

    @SerializedName("quarter")
    public String quarter;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getQuarter() {
        return quarter;
    }

    public void setQuarter(String quarter) {
        this.quarter = quarter;
    }
}
