/*
 * Result resource for a compare-turnover-target request, typed to ProfitSummary, which also stores
 * a target count.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProfitSummary;

public class CompareTurnoverTargetResult extends Resource<ProfitSummary> {
  /**
   * Set once in the constructor; it has no getter here.
   */
  private int targetCount;

  public CompareTurnoverTargetResult(final int targetCount) {
    super(RequestType.GetCompareTurnoverTargetResult);
    this.targetCount = targetCount;
  }
}
