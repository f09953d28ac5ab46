/*
 * Wraps a list of IndicatorDetail entries; PeriodData holds these as its category list.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IndicatorGroup2 implements Serializable {

    @SerializedName("indicatorList")
    private List<IndicatorDetail> indicatorList;

    public List<IndicatorDetail> getIndicatorList() {
        return indicatorList;
    }

	/**
	 * True for both a missing and an empty list, so callers need only one check.
	 */
	public boolean isEmpty() {
		return this.indicatorList == null || this.indicatorList.isEmpty();
	}
}
