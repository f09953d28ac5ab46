/*
 * Result carrying a MonthDetailList, typed GetCollectionTargetResult. It takes no arguments and
 * sets only its request type.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.receivable;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthDetailList;

public class CollectionTargetResult extends Resource<MonthDetailList> {

    public CollectionTargetResult() {
        super(RequestType.GetCollectionTargetResult);
    }
}
