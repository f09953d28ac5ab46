/*
 * JSON body for IndicatorValueListEndpoint, asking for indicator values at the listed periods. It
 * defaults to empty id lists, quarter false and single true.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndicatorValueRequest implements Serializable {

	@SerializedName("categoryIds")
	private List<Integer> categoryIds = new ArrayList<>();
	@SerializedName("indicatorIds")
	private List<Integer> indicatorIds = new ArrayList<>();
	@SerializedName("isQuarter")
	private boolean quarter = false;
	@SerializedName("isSingle")
	private boolean single = true;
	/**
	 * Null by default; each key's hashCode enters this request's hash through the list hash.
	 */
	@SerializedName("periods")
	private List<IndicatorPeriodKey> periods;

	public IndicatorValueRequest() {
	}

	public List<Integer> getIndicatorIds() {
		return indicatorIds;
	}

	public void setIndicatorIds(List<Integer> indicatorIds) {
		this.indicatorIds = indicatorIds;
	}

	public boolean isQuarter() {
		return quarter;
	}

	public void setQuarter(boolean quarter) {
		this.quarter = quarter;
	}

	public boolean isSingle() {
		return single;
	}

	public void setSingle(boolean single) {
		this.single = single;
	}

	public List<IndicatorPeriodKey> getPeriods() {
		return periods;
	}

	public void setPeriods(List<IndicatorPeriodKey> periods) {
		this.periods = periods;
	}

	@Override
	public int hashCode() {
		// Uses the 31-multiplier pattern, with null fields counting 0 and true counting 1. A
		// default request has empty lists (hash 1 each) and null periods, so the steps give 1, 32,
		// 992, 30753, then 953343.
		int result = categoryIds != null ? categoryIds.hashCode() : 0;
		result = 31 * result
				+ (indicatorIds != null ? indicatorIds.hashCode() : 0);
		result = 31 * result + (quarter ? 1 : 0);
		result = 31 * result + (single ? 1 : 0);
		result = 31 * result + (periods != null ? periods.hashCode() : 0);
		return result;
	}
}
