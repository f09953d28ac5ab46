/*
 * Per-period indicator groups with the public year and quarter as strings; each IndicatorGroup2 in
 * categoryList holds IndicatorDetail entries with group and company values.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PeriodData implements Serializable {

    @SerializedName("categoryList")
    private List<IndicatorGroup2> categoryList;

    @SerializedName("publicQuarter")
    private String publicQuarter;

    @SerializedName("publicYear")
    private String publicYear;

    public List<IndicatorGroup2> getCategoryList() {
        return categoryList;
    }

    public String getPublicQuarter() {
        return publicQuarter;
    }

    public String getPublicYear() {
        return publicYear;
    }

	/**
	 * True when categoryList is null or empty, so callers test for no data with one call.
	 */
	public boolean isEmpty() {
		return this.categoryList == null || this.categoryList.isEmpty();
	}
}
