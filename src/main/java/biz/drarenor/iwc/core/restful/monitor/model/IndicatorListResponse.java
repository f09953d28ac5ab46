/*
 * Maps the indicatorList key of the root-indicator response to OrderedIndicator entries; the list
 * stays null if the key is absent.
 */
package biz.drarenor.iwc.core.restful.monitor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IndicatorListResponse implements Serializable {

  @SerializedName("indicatorList")
  private List<OrderedIndicator> indicatorList;

  public List<OrderedIndicator> getIndicatorList() {
    return indicatorList;
  }
}
