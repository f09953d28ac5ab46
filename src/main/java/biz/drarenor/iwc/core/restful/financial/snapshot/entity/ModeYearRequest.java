/*
 * Request body with an integer mode and year, written by Gson under those key names. The accessors
 * only read and write the two fields.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModeYearRequest implements Serializable {

    @SerializedName(value = "mode")
    private int mode;

    @SerializedName(value = "year")
    private int year;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
