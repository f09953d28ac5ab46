/*
 * Maps the year and month returned by the newest-data-time request; both are kept as strings,
 * unlike the int year and month the queries send.
 */
package biz.drarenor.iwc.core.restful.monitor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MonthKey implements Serializable {

  @SerializedName("year")
  private String year;

  @SerializedName("month")
  private String month;

  public String getYear() {
    return year;
  }

  public String getMonth() {
    return month;
  }
}
