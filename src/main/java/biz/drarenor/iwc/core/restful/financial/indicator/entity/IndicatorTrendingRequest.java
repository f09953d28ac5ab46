/*
 * JSON body for AccountTrendingEndpoint. Gson writes the category and indicator id lists, the
 * isSingle and isQuarter flags, the start and end month and year, and a list of GroupRef. The id
 * lists start empty, so the endpoint sees them as empty rather than null unless setIndicatorIds is
 * given null.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import biz.drarenor.iwc.core.restful.financial.subject.model.GroupRef;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndicatorTrendingRequest implements Serializable {
	@SerializedName("categoryIds")
	private List<Integer> categoryIds = new ArrayList<>();

    /**
     * Set only through setSingle and sent as isSingle; it has no getter.
     */
    @SerializedName("isSingle")
    private boolean single;

    @SerializedName("isQuarter")
    private boolean quarter;

    @SerializedName("startMonth")
    private int startMonth;
    @SerializedName("startYear")
    private int startYear;

    @SerializedName("endYear")
    private int endYear;
    @SerializedName("endMonth")
    private int endMonth;

    @SerializedName("indicatorIds")
    private List<Integer> indicatorIds = new ArrayList<>();
    /**
     * Sent in the body but not part of AccountTrendingEndpoint's request tag.
     */
    @SerializedName("groupUuidList")
    private List<GroupRef> groupUuidList = new ArrayList<>();

	public IndicatorTrendingRequest() {
	}

	public List<Integer> getCategoryIds() {
		return categoryIds;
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

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setQuarter(boolean quarter) {
        this.quarter = quarter;
    }

    public List<Integer> getIndicatorIds() {
		return indicatorIds;
	}

	public void setIndicatorIds(List<Integer> indicatorIds) {
		this.indicatorIds = indicatorIds;
	}

	public List<GroupRef> getGroupUuidList() {
		return groupUuidList;
	}

	public void setGroupUuidList(List<GroupRef> groupUuidList) {
		this.groupUuidList = groupUuidList;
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
