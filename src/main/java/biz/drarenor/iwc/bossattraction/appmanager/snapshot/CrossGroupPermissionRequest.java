/*
 * Request tagged CheckCrossGroupPermission that holds a group key and a list of group codes. It
 * can turn those codes into the GroupUuidRequest entity used to ask for permissions.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupUuidRequest;

import java.util.List;

public class CrossGroupPermissionRequest extends FlaggedResult {
  private String groupKey;
  private List<String> groupCodes;

  public CrossGroupPermissionRequest(final String groupKey, final List<String> groupCodes, final boolean isSuccess) {
    super(RequestType.CheckCrossGroupPermission, isSuccess);
    this.groupKey = groupKey;
    this.groupCodes = groupCodes;
  }

  public String getGroupKey() {
    return groupKey;
  }

  public List<String> getGroupCodes() {
    return groupCodes;
  }

  /**
   * Builds a new GroupUuidRequest on each call and hands it the list this request holds. The group
   * key is not included.
   */
  public GroupUuidRequest toFinancialSnapshot() {
    final GroupUuidRequest groupUuidRequest = new GroupUuidRequest();
    groupUuidRequest.setGroupUuidList(groupCodes);
    return groupUuidRequest;
  }

}
