package biz.drarenor.iwc.bossattraction.appmanager.indicator;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodListResponse;

/**
 * 能/投/营指标.指標數值結果
 */
public class IndicatorValueResult extends Resource<PeriodListResponse> {



  /**
   * Carries the period list reply for an indicator value request.
   */
  public IndicatorValueResult() {
    super(RequestType.GetIndicatorValueResult);

  }



}
