package biz.drarenor.iwc.bossattraction.appmanager.request.receivable;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotSummary;

/**
 * Result carrying a snapshot summary for a collection query.
 */
public class CollectionQueryResult extends Resource<SnapshotSummary> {
    public CollectionQueryResult() {
        super(RequestType.GetCollectionQueryResult);
    }
}
