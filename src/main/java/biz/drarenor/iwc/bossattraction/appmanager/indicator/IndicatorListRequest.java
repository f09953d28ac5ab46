/*
 * Flagged request of type GetIndicatorList that carries one indicator key, set at construction and
 * exposed read-only.
 */
package biz.drarenor.iwc.bossattraction.appmanager.indicator;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class IndicatorListRequest extends FlaggedResult {

  private String indicatorKey;

  /**
   * onlyOnce goes straight to the FlaggedResult constructor together with the request type.
   */
  public IndicatorListRequest(boolean onlyOnce, String indicatorKey) {
    super(RequestType.GetIndicatorList, onlyOnce);
    this.indicatorKey = indicatorKey;
  }


  public String getIndicatorKey() {
    return indicatorKey;
  }
}
