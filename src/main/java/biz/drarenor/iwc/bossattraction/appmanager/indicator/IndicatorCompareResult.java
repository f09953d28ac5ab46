/*
 * Result resource of type GetIndicatorCompareResult whose payload is a PeriodData. It adds nothing
 * beyond fixing that request type.
 */
package biz.drarenor.iwc.bossattraction.appmanager.indicator;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodData;

public class IndicatorCompareResult extends Resource<PeriodData> {



  public IndicatorCompareResult() {
    super(RequestType.GetIndicatorCompareResult);

  }



}
