/*
 * Flagged request of type GetIndicatorCompareIndustry that carries an industry key and an
 * IndustryQuery. getData returns computeKey's integer.
 */
package biz.drarenor.iwc.bossattraction.appmanager.indicator;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndustryQuery;
import biz.drarenor.iwc.core.util.StringUtils;

public class IndustryCompareRequest extends FlaggedResult {


  private IndustryQuery industryParam;


  private String industryKey;


  @Override
  public Object getData() {

    return this.computeKey();
  }


  public IndustryCompareRequest(boolean onlyOnce, String industryKey,
      IndustryQuery industryParam) {
    super(RequestType.GetIndicatorCompareIndustry, onlyOnce);
    this.industryKey = industryKey;
    this.industryParam = industryParam;
  }


  public IndustryQuery getIndustryParam() {
    return industryParam;
  }


  /**
   * Returns true only when StringUtils.isEmpty reports the query's public company id as empty. It
   * returns false whenever an id is given.
   */
  public boolean isIndustryPresent() {
    if (StringUtils.isEmpty(industryParam.getPublicCompanyId())) {
      return true;
    } else
      return false;

  }


  public String getIndustryKey() {
    return industryKey;
  }

  /**
   * 以產業鍵與參數計算雜湊值
   */
  public Integer computeKey() {
    // Java string concatenation turns a null key into the text "null", so this does not throw on a
    // null key. Key "I" with query hash 7 hashes "I7".
    return (industryKey + industryParam.hashCode()).hashCode();
  }

}
