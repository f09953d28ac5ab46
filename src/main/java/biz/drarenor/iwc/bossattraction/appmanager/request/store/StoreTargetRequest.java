/*
 * Requests a store's target for one year. The year and a fixed mode "0" go into a ModeYearKey, and
 * getData returns a hash of the store name plus that key, which is used as the request's data
 * value.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.store;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeYearKey;

public class StoreTargetRequest extends FlaggedResult {
	@Override
	public Object getData() { return computeHash(); }
	/**
	 * Created at declaration so the constructor can fill in year and mode before anything reads
	 * it.
	 */
	private ModeYearKey targetData = new ModeYearKey();
	private String storeName;
	
	public StoreTargetRequest(boolean flag,String storeName,int year) {
		super(RequestType.GetStoreTarget,flag);
		targetData.setYear(year);
		targetData.setMode("0");
		this.storeName = storeName;
	}
	public String getStoreName() { return storeName; }
	public ModeYearKey getTargetData() { return targetData; }
	
	/**
	 * Appends the key's hashCode as text to the store name and hashes the result. storeName must
	 * be non-null for the StringBuilder constructor.
	 */
	public Integer computeHash() { return new StringBuilder(storeName).append(targetData.hashCode()).toString().hashCode(); }
}
