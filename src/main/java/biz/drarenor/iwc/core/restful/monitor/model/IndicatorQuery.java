/*
 * Describes which hierarchy to fetch: a menu, a root indicator, a year and a month.
 * GetHierarchyIndicatorRequest serializes it as the POST body and builds its request tag from the
 * four getters, so a field added here is sent in the body but does not change the tag unless it is
 * added there too.
 */
package biz.drarenor.iwc.core.restful.monitor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndicatorQuery implements Serializable {

  @SerializedName("menuId")
  private String menuId;

  @SerializedName("month")
  private int month;

  @SerializedName("rootIndicatorId")
  private String rootIndicatorId;

  @SerializedName("year")
  private int year;

  public String getMenuId() {
    return menuId;
  }

  public void setMenuId(String menuId) {
    this.menuId = menuId;
  }

  public void setMonth(int month) {
    this.month = month;
  }

  public int getMonth() {
    return month;
  }

  public void setRootIndicatorId(String rootIndicatorId) {
    this.rootIndicatorId = rootIndicatorId;
  }

  public void setYear(int year) {
    this.year = year;
  }

  public String getRootIndicatorId() {
    return rootIndicatorId;
  }

  public int getYear() {
    return year;
  }
}
