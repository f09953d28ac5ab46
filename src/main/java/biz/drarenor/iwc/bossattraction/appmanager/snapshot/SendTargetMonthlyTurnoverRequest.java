/*
 * Resource tagged SendTargetMonthlyTurnover that carries an error type and a TargetDataList, with
 * a target key set separately.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.TargetDataList;

public class SendTargetMonthlyTurnoverRequest extends Resource<TargetDataList> {
  private String targetKey;

  /**
   * Leaves the target key null until setTargetKey is called.
   */
  public SendTargetMonthlyTurnoverRequest(final RestErrorType errorType, final TargetDataList targetData) {
    super(RequestType.SendTargetMonthlyTurnover, errorType, targetData);
  }

  public void setTargetKey(String targetKey) {
    this.targetKey = targetKey;
  }


}
