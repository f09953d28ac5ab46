/*
 * Read-only reply that carries a report key and its target-profit data on top of FlaggedResult,
 * with getters for both values.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.TargetProfitResponse;

public class AssignDateRevenueReply extends FlaggedResult {
  private String reportKey;
  private TargetProfitResponse reportData;

  public String getReportKey() {
    return reportKey;
  }

  public TargetProfitResponse getReportData() {
    return reportData;
  }

  /**
   * Passes a null request type and a false flag to FlaggedResult; being protected, it can only be
   * called from this package or a subclass.
   */
  protected AssignDateRevenueReply() {
    super(null, false);
  }
}
