/*
 * Request tagged SaveAssignDateRevenue that holds a group key and the RevenueRecord to save.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.revenue.revenueModel.RevenueRecord;

public class SaveAssignDateRevenueRequest extends FlaggedResult {
  private String groupKey;
  private RevenueRecord revenueInfo;

  /**
   * The success flag is always false at construction; only the group key and the record come from
   * the caller.
   */
  public SaveAssignDateRevenueRequest(final String groupKey, final RevenueRecord revenueInfo) {
    super(RequestType.SaveAssignDateRevenue, false);
    this.groupKey = groupKey;
    this.revenueInfo = revenueInfo;
  }

  public String getGroupKey() {
    return groupKey;
  }

  public RevenueRecord getRevenueInfo() {
    return revenueInfo;
  }
}
