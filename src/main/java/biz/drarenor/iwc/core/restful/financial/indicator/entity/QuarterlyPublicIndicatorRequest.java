/*
 * JSON body for IndicatorPublicTrendingDataEndpoint: one public company id, a quarter range from
 * startYear/startQuarter to endYear/endQuarter, and the indicator ids. The setters store values as
 * given with no checks, so a quarter outside 1 to 4 is stored unchanged.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuarterlyPublicIndicatorRequest implements Serializable {
	@SerializedName("endQuarter")
	private int endQuarter;
	@SerializedName("endYear")
	private int endYear;
	/**
	 * Null until setIndicatorIds is called, and not part of the request tag.
	 */
	@SerializedName("indicatorIds")
	private List<Integer> indicatorIds;
	/**
	 * A null id shows up as the text "null" in the endpoint's request tag.
	 */
	@SerializedName("publicCompanyId")
	private String publicCompanyId;
	@SerializedName("startQuarter")
	private int startQuarter;
	@SerializedName("startYear")
	private int startYear;

	public QuarterlyPublicIndicatorRequest() {
	}

	public int getEndQuarter() {
		return endQuarter;
	}

	public void setEndQuarter(int endQuarter) {
		this.endQuarter = endQuarter;
	}

	public int getEndYear() {
		return endYear;
	}

	public void setEndYear(int endYear) {
		this.endYear = endYear;
	}

	public String getPublicCompanyId() {
		return publicCompanyId;
	}

	public void setPublicCompanyId(String publicCompanyId) {
		this.publicCompanyId = publicCompanyId;
	}

	public int getStartQuarter() {
		return startQuarter;
	}

	public void setStartQuarter(int startQuarter) {
		this.startQuarter = startQuarter;
	}

	public int getStartYear() {
		return startYear;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
	}

	public List<Integer> getIndicatorIds() {
		return indicatorIds;
	}

	public void setIndicatorIds(List<Integer> indicatorIds) {
		this.indicatorIds = indicatorIds;
	}
}
