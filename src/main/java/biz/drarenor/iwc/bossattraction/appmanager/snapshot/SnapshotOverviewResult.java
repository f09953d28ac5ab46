/*
 * Result resource for a snapshot overview request, typed to SnapshotOverview. It also carries a
 * title and a start and end month.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotOverview;

public class SnapshotOverviewResult extends Resource<SnapshotOverview> {
  private String title;
  private int startMonth;
  private int endMonth;

  /**
   * Builds the result with only its type; the title and months are set afterwards through the
   * setters.
   */
  public SnapshotOverviewResult() {
    super(RequestType.GetSnapshotOverviewResult);
  }

  /**
   * The title and months have setters only; they are not read back here.
   */
  public void setTitle(String title) {
    this.title = title;
  }

  public void setStartMonth(int startMonth) {
    this.startMonth = startMonth;
  }

  public void setEndMonth(int endMonth) {
    this.endMonth = endMonth;
  }
}
