/*
 * Result resource that holds an IndicatorResponse with type SendIndicatorCompareIndustry. Unlike
 * the other result classes here, it also passes onlyFirst to the Resource constructor.
 */
package biz.drarenor.iwc.bossattraction.appmanager.indicator;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorResponse;

public class IndustryCompareResult extends Resource<IndicatorResponse> {



  public IndustryCompareResult(boolean onlyFirst) {
    super(RequestType.SendIndicatorCompareIndustry, onlyFirst);

  }



}
