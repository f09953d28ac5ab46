/*
 * Gson maps the periodList key onto PeriodCategories entries, each a year and month with its
 * categories; isValid meets the project's Validatable contract.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PeriodListResponse implements Validatable, Serializable {

    @SerializedName("periodList")
    private List<PeriodCategories> periodList;

    public List<PeriodCategories> getPeriodList() {
        return periodList;
    }

    @Override
    public boolean isValid() {
        return periodList == null || periodList.isEmpty();
    }
}
