/*
 * Result resource for a cross-group snapshot request, typed to FinancialOverview, built with the
 * caller's success flag.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.FinancialOverview;

public class CrossGroupSnapshotResult extends Resource<FinancialOverview> {
  public CrossGroupSnapshotResult(final boolean isSuccess) {
    super(RequestType.GetCrossGroupSnapshotResult, isSuccess);
  }

}
