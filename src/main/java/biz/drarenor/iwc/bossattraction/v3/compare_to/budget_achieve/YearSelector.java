/*
 * Tracks a selected year between a fixed lower bound and an upper bound that defaults to the
 * current year. shiftYear clamps into that range, while setYear and setMaxYear store their values
 * unchecked.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.util.ViewUtils;

public class YearSelector {

  private int maxYear = ViewUtils.getCurrentYear();
  private int minYear = 2014;
  private int year = ViewUtils.getCurrentYear();

  public void setMaxYear(int maxYear) {
    this.maxYear = maxYear;
  }

  public int getYear() {
    return year;
  }

  public void setYear(int year) {
    this.year = year;
  }

  public boolean canGoNext() {
    return year < maxYear;
  }

  public boolean canGoPrevious() {
    return year > minYear;
  }

  public String toYearText(Context context) {
    return year + context.getString(R.string.year) ;
  }

  /**
   * For example, from maxYear minus one, shiftYear(3) lands on maxYear.
   */
  public void shiftYear(int delta) {
    year += delta;
    if (year > maxYear) {
      year = maxYear;
    } else if (year < minYear) {
      year = minYear;
    }
  }
}
