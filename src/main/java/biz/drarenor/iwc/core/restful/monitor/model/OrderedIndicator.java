/*
 * Adds an indicatorOrder int to the shared indicator fields, read from the root-indicator list
 * response.
 */
package biz.drarenor.iwc.core.restful.monitor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderedIndicator extends IndicatorInfo implements Serializable {

  @SerializedName("indicatorOrder")
  private int indicatorOrder;

  public int getIndicatorOrder() {
    return indicatorOrder;
  }
}
