/*
 * Request body describing a range from a start year and quarter to an end year and quarter, with
 * category, indicator and company ids and a single flag; Gson writes the fields under the shown
 * keys.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndicatorRequest implements Serializable {

	@SerializedName("startYear")
	private int startYear;

	@SerializedName("startQuarter")
	private int startQuarter;

	@SerializedName("endYear")
	private int endYear;

	@SerializedName("endQuarter")
	private int endQuarter;

    @SerializedName("isSingle")
    private boolean isSingle;

	/**
	 * Starts as an empty list and has only a getter, so callers add category ids to the returned
	 * list rather than replacing it.
	 */
	@SerializedName("categoryIds")
	private List<Integer> categoryIds = new ArrayList<>();

	@SerializedName("indicatorIds")
	private List<Integer> indicatorIds = new ArrayList<>();

	/**
	 * Unlike the two id lists, this starts null until setPublicCompanyIdList is called.
	 */
	@SerializedName("publicCompanyIdList")
    private List<String> publicCompanyIdList;

	public List<Integer> getCategoryIds() {
		return categoryIds;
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

    /**
     * There is no getter for isSingle; its value shows up only in the serialized form.
     */
    public void setSingle(boolean single) {
        isSingle = single;
    }

	public List<Integer> getIndicatorIds() {
		return indicatorIds;
	}

	public void setIndicatorIds(List<Integer> indicatorIds) {
		this.indicatorIds = indicatorIds;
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

	public List<String> getPublicCompanyIdList() {
		return publicCompanyIdList;
	}

	public void setPublicCompanyIdList(List<String> publicCompanyIdList) {
		this.publicCompanyIdList = publicCompanyIdList;
	}
}
