/*
 * JSON body for MyIndicatorTrendingDataEndpoint: a month range from startYear/startMonth to
 * endYear/endMonth plus the indicator ids. That endpoint's request tag uses only the four range
 * ints. The indicator id list is null until set and is only sent in the body.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MonthlyIndicatorRequest implements Serializable {

	/**
	 * The month fields are plain ints with no range check here, and unset ones stay 0.
	 */
	@SerializedName("endMonth")
	private int endMonth;
	@SerializedName("endYear")
	private int endYear;
	@SerializedName("indicatorIds")
	private List<Integer> indicatorIds;
	@SerializedName("startMonth")
	private int startMonth;
	@SerializedName("startYear")
	private int startYear;

	public MonthlyIndicatorRequest() {
	}

	public int getEndMonth() {
		return endMonth;
	}

	public void setEndMonth(int endMonth) {
		this.endMonth = endMonth;
	}

	public int getEndYear() {
		return endYear;
	}

	public void setEndYear(int endYear) {
		this.endYear = endYear;
	}

	public List<Integer> getIndicatorIds() {
		return indicatorIds;
	}

	public void setIndicatorIds(List<Integer> indicatorIds) {
		this.indicatorIds = indicatorIds;
	}

	public int getStartMonth() {
		return startMonth;
	}

	public void setStartMonth(int startMonth) {
		this.startMonth = startMonth;
	}

	public int getStartYear() {
		return startYear;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
	}
}
