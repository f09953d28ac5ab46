/*
 * Request body of a month and a year, read through getters and written by Gson under those keys.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SnapshotOverviewRequest implements Serializable {

    @SerializedName(value = "month")
    private int month;

    @SerializedName(value = "year")
    private int year;

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    @Override
    public int hashCode() {
        // The hash puts a fixed label before the year and month digits: year 4 and month 9 hash
        // "SnapshotOverviewRequestEntity49".
        return ("SnapshotOverviewRequestEntity" + year + month).hashCode();
    }
}
