/*
 * Read-only reply carrying a report key and a SnapshotOverviewRequest on top of FlaggedResult.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotOverviewRequest;

public class CrossGroupPermissionReply extends FlaggedResult {
  private String reportKey;
  private SnapshotOverviewRequest reportData;

  public SnapshotOverviewRequest getReportData() {
    return reportData;
  }

  public String getReportKey() {
    return reportKey;
  }

  /**
   * Sends a null request type and a false flag to FlaggedResult; it is reachable only from this
   * package or a subclass.
   */
  protected CrossGroupPermissionReply() {
    super(null, false);
  }
}
