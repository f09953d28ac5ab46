/*
 * Result resource that holds a CategoryListResponse and is tagged with request type
 * SendIndicatorList. It adds nothing beyond that type.
 */
package biz.drarenor.iwc.bossattraction.appmanager.indicator;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.CategoryListResponse;

/**
 * 取得指標清單結果
 */
public class IndicatorListResult extends Resource<CategoryListResponse> {


  public IndicatorListResult() {
    super(RequestType.SendIndicatorList);
  }


}
