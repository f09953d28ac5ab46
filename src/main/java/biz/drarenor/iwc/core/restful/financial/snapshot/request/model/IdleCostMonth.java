/*
 * One month's point in a classification trend: year and month as ints, which read as 0 if absent,
 * and the idle cost kept as a String rather than a number.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IdleCostMonth implements Serializable {

    @SerializedName(value = "idleCost")
    private String idleCost;
    @SerializedName(value = "month")
    private int month;
    @SerializedName(value = "year")
    private int year;

    public String getIdleCost() {
        return idleCost;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
