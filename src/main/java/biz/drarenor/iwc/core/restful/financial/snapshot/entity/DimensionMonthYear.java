/*
 * Value object that pairs a dimension number with a month and year, and overrides equals and
 * hashCode together so it can serve as a map key.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DimensionMonthYear implements Serializable {

    @SerializedName(value = "dimension")
    private int dimension;

    @SerializedName(value = "month")
    private int month;

    @SerializedName(value = "year")
    private int year;

    public int getDimension() {
        return dimension;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public int hashCode() {
        // Only year and month feed the hash, so keys that differ only in dimension share a hash.
        // This stays consistent with equals, which also checks dimension. Year 7 and month 12 hash
        // the string "712".
        return ("" + year + month).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means a subclass instance never equals a DimensionMonthYear; null is
        // rejected here as well.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DimensionMonthYear that = (DimensionMonthYear) o;
        return dimension == that.dimension && month == that.month && year == that.year;
    }
}
