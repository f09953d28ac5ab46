/*
 * One requested period given as year, month and quarter. Unset parts stay 0.
 */
package biz.drarenor.iwc.core.restful.financial.subject.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeriodSpec implements Serializable {
    @SerializedName("year")
    private int year;
    @SerializedName("month")
    private int month;
    @SerializedName("quarter")
    private int quarter;

    public void setMonth(int month) {
        this.month = month;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public int hashCode() {
        // The fields are folded month first, then quarter, then year. For month 2, quarter 1 and
        // year 5: 2, then 31*2+1=63, then 31*63+5=1958.
        int hashCode = month;
        hashCode = 31 * hashCode + quarter;
        return 31 * hashCode + year;
    }
}
