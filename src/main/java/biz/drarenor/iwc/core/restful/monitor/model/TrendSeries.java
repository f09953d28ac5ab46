/*
 * Maps the trend response: the list of points under trends and one unit string for the whole
 * series. It implements Validatable, and isValid looks only at the trends list.
 */
package biz.drarenor.iwc.core.restful.monitor.model;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrendSeries implements Validatable, Serializable {

  @SerializedName("trends")
  private List<TrendPoint> trends;

  @SerializedName("unit")
  private String unit;

  public List<TrendPoint> getTrends() {
    return trends;
  }

  public String getUnit() {
    return unit;
  }

  // true when there are no trend points
  @Override
  public boolean isValid() {
    return trends == null || trends.isEmpty();
  }
}
