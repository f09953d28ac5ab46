/*
 * Carries a store-comparison request that pairs a store name with a CompareRequest between two
 * years. The comparison payload is built once in the constructor and exposed for the caller to
 * send.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.store;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CompareRequest;

public class StoreCompareRequest extends FlaggedResult {
	private String storeName;
	private CompareRequest compareData;
	
	/**
	 * Builds the CompareRequest here, so each instance owns its payload. The mode is always set to
	 * 0.
	 */
	public StoreCompareRequest(boolean flag,String storeName, int year, int compareYear) {
		super(RequestType.GetStoreCompare,flag);
		this.storeName = storeName;
		compareData = new CompareRequest();
		compareData.setYear(year);
		compareData.setCompareYear(compareYear);
		compareData.setMode(0);
	}

	public String getStoreName() { return storeName; }
	public CompareRequest getCompareData() {return compareData;}
}
