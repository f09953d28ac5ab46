/*
 * Gson model holding a year and month as strings, read from JSON and exposed through getters only.
 */
package biz.drarenor.iwc.core.restful.external.notification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YearMonth implements Serializable {
    @SerializedName("year") private String year;
    @SerializedName("month") private String month;

    public YearMonth() {

    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }
}
