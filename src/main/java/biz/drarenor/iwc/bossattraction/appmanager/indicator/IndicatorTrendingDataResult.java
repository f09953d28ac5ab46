/*
 * Result resource of type GetIndicatorTrendingDataResult with an untyped Object payload. It only
 * fixes the request type.
 */
package biz.drarenor.iwc.bossattraction.appmanager.indicator;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;

public class IndicatorTrendingDataResult extends Resource<Object> {



  public IndicatorTrendingDataResult() {
    super(RequestType.GetIndicatorTrendingDataResult);

  }



}
