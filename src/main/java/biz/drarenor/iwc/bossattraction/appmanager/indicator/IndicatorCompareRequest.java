/*
 * Flagged request of type GetIndicatorCompare that carries a compare key and an
 * IndicatorCompareQuery. getData returns computeKey's integer.
 */
package biz.drarenor.iwc.bossattraction.appmanager.indicator;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorCompareQuery;

public class IndicatorCompareRequest extends FlaggedResult {


  private IndicatorCompareQuery compareParam;
  private String compareKey;


  @Override
  public Object getData() {

    return this.computeKey();
  }


  public IndicatorCompareRequest(boolean onlyOnce, String compareKey,
      IndicatorCompareQuery compareParam) {
    super(RequestType.GetIndicatorCompare, onlyOnce);
    this.compareKey = compareKey;
    this.compareParam = compareParam;
  }


  public IndicatorCompareQuery getCompareParam() {
    return compareParam;
  }


  public String getCompareKey() {
    return compareKey;
  }

  /**
   * 以比較鍵與參數計算雜湊值
   */
  public Integer computeKey() {
    // Appends the query's hashCode to the key and hashes the resulting text. For example, key "K"
    // with query hash 42 gives "K42".hashCode(). A null compareKey throws in the StringBuilder
    // constructor.
    return new StringBuilder(compareKey).append(compareParam.hashCode()).toString().hashCode();
  }
}
