/*
 * Maps one point of a trend series: an int dateTime and an int year, plus value and target kept as
 * strings, so plotting them needs parsing first.
 */
package biz.drarenor.iwc.core.restful.monitor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrendPoint implements Serializable {

  @SerializedName("dateTime")
  private int dateTime;

  @SerializedName("target")
  private String target;

  @SerializedName("value")
  private String value;

  @SerializedName("year")
  private int year;

  public int getDateTime() {
    return dateTime;
  }

  public String getTarget() {
    return target;
  }

  public String getValue() {
    return value;
  }

  public int getYear() {
    return year;
  }
}
