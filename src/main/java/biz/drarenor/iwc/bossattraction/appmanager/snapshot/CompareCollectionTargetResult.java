/*
 * Result resource for a compare-collection-target request, typed to SnapshotTotal, which also
 * stores a target count given at construction.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotTotal;

/**
 * The count is only stored; it has no getter here.
 */
public class CompareCollectionTargetResult extends Resource<SnapshotTotal> {
  private int targetCount;

  public CompareCollectionTargetResult(final int targetCount) {
    super(RequestType.GetCompareCollectionTargetResult);
    this.targetCount = targetCount;
  }
}
