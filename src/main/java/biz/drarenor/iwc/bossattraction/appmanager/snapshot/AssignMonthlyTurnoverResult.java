/*
 * Result resource for a GetAssignMonthlyTurnoverResult request, typed to BaseSnapshotEntry, which
 * remembers the account, organization and period codes it belongs to.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;

public class AssignMonthlyTurnoverResult extends Resource<BaseSnapshotEntry> {
  private String accountCode;
  private String organizationCode;
  private String periodCode;

  /**
   * Records the three codes; the codes have no getters here.
   */
  public AssignMonthlyTurnoverResult(final String accountCode, final String organizationCode,
    final String periodCode) {
    super(RequestType.GetAssignMonthlyTurnoverResult);
    this.accountCode = accountCode;
    this.organizationCode = organizationCode;
    this.periodCode = periodCode;
  }
}
