/*
 * Carries a year and a month as plain ints, serialized by Gson under "year" and "month".
 * FinancialWarningListRequest sends it as its body and uses both values in its tag.
 */
package biz.drarenor.iwc.core.restful.financial.warning.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YearMonthEntity implements Serializable {

  @SerializedName("month")
  private int month;

  @SerializedName("year")
  private int year;

  public int getMonth() {
    return month;
  }

  public void setMonth(int month) {
    this.month = month;
  }

  public int getYear() {
    return year;
  }

  public void setYear(int year) {
    this.year = year;
  }
}
