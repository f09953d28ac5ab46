/*
 * Result resource for saving monthly turnover targets. It is built with an error type, the
 * TargetDataList and the target key it belongs to.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.TargetDataList;

public class SaveTargetMonthlyTurnoverResult extends Resource<TargetDataList> {
  private String targetKey;

  public SaveTargetMonthlyTurnoverResult(final RestErrorType errorType, final TargetDataList targetData,
    final String targetKey) {
    // Error type and data go straight to Resource; only the key is kept here.
    super(RequestType.SaveTargetMonthlyTurnoverResult, errorType, targetData);
    this.targetKey = targetKey;
  }
}
