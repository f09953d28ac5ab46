/*
 * Top-level response of both account trending endpoints, wrapping the periodList key as a list of
 * IndicatorPeriod.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import biz.drarenor.iwc.core.restful.Validatable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IndicatorPeriodList implements Validatable, Serializable {
    @SerializedName("periodList")
    private List<IndicatorPeriod> periodList;

    public List<IndicatorPeriod> getPeriodList() {
        return periodList;
    }

    // true when no periods were returned
    @Override
    public boolean isValid() {
        // A null list from a missing periodList key and an empty list both take the true branch.
        return periodList == null || periodList.isEmpty();
    }
}
