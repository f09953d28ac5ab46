/*
 * Holds an overdue report for a month and year in public fields. By default it is marked empty and
 * its data list is empty.
 */
package biz.drarenor.iwc.core.restful.financial.overdue.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OverdueReport implements Serializable {

    @SerializedName("lastUpdateTime")
    public long lastUpdateTime;

    /**
     * Starts true, so a report built without data reads as empty until something sets it to false.
     */
    @SerializedName("empty")
    public boolean empty = true;

    @SerializedName("month")
    public String month;

    @SerializedName("year")
    public String year;

    @SerializedName("data")
    public List<Object> data = new ArrayList<>();

}
