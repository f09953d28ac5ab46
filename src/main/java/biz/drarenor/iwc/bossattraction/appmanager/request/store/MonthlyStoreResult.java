/*
 * Holds a snapshot result and, when it is a StoreDimension, rewrites every entry's member ratio
 * text as data arrives. Other snapshot types are stored unchanged. The ratio is built from two
 * decimal strings per entry, scaled to thousands, and reduced by their greatest common divisor.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.store;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.StoreDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.StoreEntry;
import biz.drarenor.iwc.core.util.DecimalParser;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MonthlyStoreResult extends Resource<BaseSnapshotEntry>{
	@Override
	public void setData(BaseSnapshotEntry d) {
		super.setData(d);
		// The instanceof test alone also rejects null, so any non-StoreDimension value is stored
		// by super and left untouched.
		if (d == null || !(d instanceof StoreDimension)) return;
		StoreDimension data = (StoreDimension)d;
		if (data.getEntries() == null) return;
		for (StoreEntry s : data.getEntries()) s.setMemberAneNoMemberRatio(formatRatio(s));
	}
	// Member to non-member ratio in thousands, reduced by the greatest common divisor
	private String formatRatio(StoreEntry s) {
		try {
			// Floors the value to whole thousands; intValueExact throws when the result exceeds
			// int range, which the catch below turns into "-".
			int memberValue = DecimalParser.parseDecimal(s.getMemberValueSum()).divide(new BigDecimal(1000), 0, BigDecimal.ROUND_FLOOR).intValueExact();
			int code = DecimalParser.parseDecimal(s.getCode()).divide(new BigDecimal(1000), 0, BigDecimal.ROUND_FLOOR).intValueExact();
			// The code value is treated as the total, so the non-member share is what is left
			// after the member share.
			int noMemberValue = code - memberValue;
			if (code != 0) {
				String m = "0";
				String n = "0";
				// Example: member 6000 and code 10000 give 6 and 10, so non-member is 4; gcd(4,6)
				// is 2, and the ratio is "3 : 2".
				if (memberValue != 0 && noMemberValue != 0) {
					int div = gcd(noMemberValue,memberValue);
					m = new DecimalFormat("0").format(memberValue/div);
					n = new DecimalFormat("0").format(noMemberValue/div);
				}else if (noMemberValue == 0) {
					m = "1";
				}else {
					// Member value is zero, which gives "0 : 1".
					n = "1";
				}
				return m + " : " + n;
			}
			// A total under 1000 floors to zero and yields "0 : 0".
			return "0 : 0";
		} catch (Exception e) {}
		return "-";
	}
	
	/**
	 * Euclid's algorithm: swaps so p is not smaller than q, then recurses on (q, p % q) until the
	 * remainder is zero. Callers pass only non-zero values, so q is never zero on entry.
	 */
	private int gcd(int p, int q) {
		if (p < q) {
			int i = q;
			q = p;
			p = i;
		}
		if (p%q == 0) return q;
		return gcd(q,p%q);
	}
	public MonthlyStoreResult() { super(RequestType.GetMonthlyStoreResult); }	
}
