/*
 * Describes a trend lookup: the menu, root indicator and indicator being charted, the year and
 * month, and an int year range. GetMonitorIndicatorTrendRequest sends it as the JSON POST body and
 * reads all six getters to build its request tag, so every field takes part in the tag.
 */
package biz.drarenor.iwc.core.restful.monitor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MonitorQuery implements Serializable {

  @SerializedName("dateYearRange")
  private int dateYearRange;

  @SerializedName("indicatorId")
  private String indicatorId;

  @SerializedName("menuId")
  private String menuId;

  @SerializedName("month")
  private int month;

  @SerializedName("rootIndicatorId")
  private String rootIndicatorId;

  @SerializedName("year")
  private int year;

  public int getDateYearRange() {
    return dateYearRange;
  }

  public void setDateYearRange(int dateYearRange) {
    this.dateYearRange = dateYearRange;
  }

  public String getIndicatorId() {
    return indicatorId;
  }

  public void setIndicatorId(String indicatorId) {
    this.indicatorId = indicatorId;
  }

  public String getMenuId() {
    return menuId;
  }

  public void setMenuId(String menuId) {
    this.menuId = menuId;
  }

  public int getMonth() {
    return month;
  }

  public void setMonth(int month) {
    this.month = month;
  }

  public String getRootIndicatorId() {
    return rootIndicatorId;
  }

  public void setRootIndicatorId(String rootIndicatorId) {
    this.rootIndicatorId = rootIndicatorId;
  }

  public int getYear() {
    return year;
  }

  public void setYear(int year) {
    this.year = year;
  }
}
