/*
 * Describes a monthly store lookup and turns it into a snapshot key. The two ids become the key's
 * year and month, and the store index is resolved from the FieldType. getData hands the framework
 * the computed hash rather than the key itself.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.store;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DimensionMonthYearKey;

public class MonthlyStoreRequest extends FlaggedResult {
	@Override
	public Object getData() { return computeHash(); }
	private String storeName;
	private int primaryId,secondaryId;
	private FieldType storeInfo;
	
	public MonthlyStoreRequest(String storeName, int primaryId, int secondaryId,FieldType storeInfo,boolean flag) {
		super(RequestType.GetMonthlyStore, flag);
		this.storeName = storeName;
		this.primaryId = primaryId;
		this.secondaryId = secondaryId;
		this.storeInfo = storeInfo;
	}

	public int getStoreCode() { return FieldType.getStoreIndex(storeInfo); }
	public String getStoreName() {return storeName;}
	public int getPrimaryId() {return primaryId;}
	public int getSecondaryId() {return secondaryId;}

	
	/**
	 * Maps primaryId to year, secondaryId to month and the resolved store index to dimension on a
	 * fresh key each call.
	 */
	public DimensionMonthYearKey toSnapshot() {
		DimensionMonthYearKey key = new DimensionMonthYearKey();
		key.setYear(primaryId);
		key.setMonth(secondaryId);
		key.setDimension(getStoreCode());
		return key;
	}
	
	/**
	 * Concatenates the name, both ids and the store index into one string and hashes it. For
	 * example, "ab", 3, 4 and index 5 hash the string "ab345". storeName must be non-null, because
	 * StringBuilder rejects a null String.
	 */
	public Integer computeHash() { return new StringBuilder(storeName).append(primaryId).append(secondaryId).append(getStoreCode()).toString().hashCode(); }
}
