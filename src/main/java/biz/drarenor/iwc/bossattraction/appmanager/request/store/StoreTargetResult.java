/*
 * Result holder for a store target request, typed to MonthDetailList and tagged with its result
 * request type.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.store;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthDetailList;

public class StoreTargetResult extends Resource<MonthDetailList> {
	public StoreTargetResult() { super(RequestType.GetStoreTargetResult); }	
}
