/*
 * Key object over dimension, month and year; equals and hashCode both cover all three fields.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DimensionMonthYearKey  implements Serializable {

    @SerializedName(value = "dimension")
    private int dimension;

    @SerializedName(value = "month")
    private int month;

    @SerializedName(value = "year")
    private int year;

    public int getDimension() {
        return this.dimension;
    }

    public void setDimension(int value) {
        this.dimension = value;
    }

    public int getMonth() {
        return this.month;
    }

    public void setMonth(int value) {
        this.month = value;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int value) {
        this.year = value;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31: month 3, year 10 and dimension 6 give
        // (3*31+10)*31+6 = 3199. On overflow the int wraps, which still gives equal keys equal
        // hashes.
        return (this.month * 31 + this.year) * 31 + this.dimension;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses instanceof, so a subclass instance compares equal when its three fields match; a
        // null argument fails this check.
        if (!(obj instanceof DimensionMonthYearKey)) {
            return false;
        }
        DimensionMonthYearKey other = (DimensionMonthYearKey) obj;
        return this.dimension == other.dimension
                && this.month == other.month
                && this.year == other.year;
    }
}
