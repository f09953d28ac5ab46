/*
 * Result holder for a store comparison, typed to CurrencyValues and tagged with its own result
 * request type.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.store;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CurrencyValues;

public class StoreCompareResult extends Resource<CurrencyValues>{
	public StoreCompareResult() { super(RequestType.GetStoreCompareResult); }	
}
