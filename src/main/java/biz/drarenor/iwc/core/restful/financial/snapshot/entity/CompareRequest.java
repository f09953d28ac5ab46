/*
 * Request body with a year, a comparison year and a mode, written by Gson under those keys.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompareRequest implements Serializable {

    @SerializedName(value = "compareYear")
    private int compareYear;

    @SerializedName(value = "mode")
    private int mode;

    @SerializedName(value = "year")
    private int year;

    public void setCompareYear(int compareYear) {
        this.compareYear = compareYear;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public int hashCode() {
        // Hash of the decimal digits of year, compareYear and mode joined in that order. For
        // example, year 5, compareYear 4 and mode 1 hash the string "541".
        return new StringBuilder().append(year).append(compareYear).append(mode).toString().hashCode();
    }
}
