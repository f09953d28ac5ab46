/*
 * Request tagged GetCrossGroupSnapshot for a set of group codes, period ids and two integers. It
 * can turn these into a SnapshotQueryRequest. getData returns a string key built from all of them
 * plus an optional prefix.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotQueryRequest;

import java.util.HashSet;
import java.util.List;

public class CrossGroupSnapshotRequest extends FlaggedResult {
  private String groupKey;
  private List<String> groupCodes;
  private List<Integer> periodIds;
  private int startIndex;
  private int endIndex;
  /**
   * Empty by default, so keys carry no prefix until setPrefix is called.
   */
  private String prefix = "";

  @Override
  public Object getData() {
    return buildKey();
  }

  public CrossGroupSnapshotRequest(final String groupKey, List<String> groupCodes, List<Integer> periodIds,
    final int startIndex, final int endIndex, boolean isSuccess) {
    super(RequestType.GetCrossGroupSnapshot, isSuccess);
    this.groupKey = groupKey;
    this.groupCodes = groupCodes;
    this.periodIds = periodIds;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  public String getGroupKey() {
    return groupKey;
  }



  /**
   * periodIds become the snapshot types, groupCodes the group uuids, startIndex the year and
   * endIndex the month; the group key and prefix are left out.
   */
  public SnapshotQueryRequest toSnapshot() {
    SnapshotQueryRequest snapshotConverter = new SnapshotQueryRequest();
    snapshotConverter.setSnapshotTypes(periodIds);
    snapshotConverter.setGroupUuids(groupCodes);
    snapshotConverter.setYear(startIndex);
    snapshotConverter.setMonth(endIndex);
    return snapshotConverter;
  }

  /**
   * Group codes go through a HashSet first, so their order and duplicates do not change the key,
   * while period id order does. The parts are joined as text. For example, prefix "", codes ["a"]
   * (set hash 97), period ids [1] (list hash 32), startIndex 3 and endIndex 4 give "973234". A
   * null list throws NullPointerException.
   */
  public String buildKey() {
    return prefix + new HashSet(groupCodes).hashCode() + periodIds.hashCode() + startIndex + endIndex;
  }

  /**
   * Changes the key returned by buildKey and getData from then on; a null prefix is joined as the
   * text "null".
   */
  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }
}
