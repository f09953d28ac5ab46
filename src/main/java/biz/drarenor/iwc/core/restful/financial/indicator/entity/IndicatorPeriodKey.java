/*
 * Names one period by month, quarter and year inside IndicatorValueRequest's periods list. Its
 * hashCode feeds that request's hash and so the value-list request tag.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndicatorPeriodKey implements Serializable {

	@SerializedName("month")
	private int month;
	@SerializedName("quarter")
	private int quarter;
	@SerializedName("year")
	private int year;

	public IndicatorPeriodKey() {
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setQuarter(int quarter) {
		this.quarter = quarter;
	}

	public void setYear(int year) {
		this.year = year;
	}

	@Override
	public int hashCode() {
		// Month 0, quarter 2, year 100 gives 31*0+2 = 2, then 31*2+100 = 162.
		int result = 31 * month + quarter;
		result = 31 * result + year;
		return result;
	}
}
