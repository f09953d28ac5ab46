/*
 * Gson-mapped row of a snapshot summary: a day, a dimension id and name, a value sum and a running
 * total, both held as strings, plus a list of per-collection values. CollectionQueryRequest sorts
 * rows by getDay and overwrites AccumulateValue with the running total of the value sums it can
 * parse. A row counts as valid per isValid when its value sum is empty or the "-" marker.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.contract.model;

import biz.drarenor.iwc.core.restful.Validatable;
import biz.drarenor.iwc.core.restful.financial.snapshot.collection.model.CollectionValue;
import biz.drarenor.iwc.core.util.StringUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DimensionSummary implements Validatable,Serializable {

    @SerializedName("day")
    private int day;

    @SerializedName("dimensionId")
    private String dimensionId;

    @SerializedName("dimensionName")
    private String dimensionName;

    /**
     * Kept as a string so non-numeric text survives parsing; CollectionQueryRequest skips such
     * values when summing.
     */
    @SerializedName("valueSum")
    private String valueSum;

    /**
     * Unlike the other keys, this JSON key starts with a capital letter, matching the field name.
     */
    @SerializedName("AccumulateValue")
    private String AccumulateValue;

    /**
     * Starts as an empty list, so a reply that omits the key still gives callers a list.
     */
    @SerializedName("detailList")
    private List<CollectionValue> detailList = new ArrayList<>();

    public List<CollectionValue> getDetailList() {
        return detailList;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getDimensionId() {
        return dimensionId;
    }

    public String getDimensionName() {
        return dimensionName;
    }

    public String getValueSum() {
        return valueSum;
    }

    public void setValueSum(String valueSum) {
        this.valueSum = valueSum;
    }

    public String getAccumulateValue() {
        return AccumulateValue;
    }

    public void setAccumulateValue(String accumulateValue) {
        AccumulateValue = accumulateValue;
    }

    @Override
    public boolean isValid() {
        // True when StringUtils.isEmpty accepts valueSum or it is exactly "-"; the empty check
        // runs first, so equals is reached only for non-empty values.
        return StringUtils.isEmpty(valueSum) || valueSum.equals("-");
    }
}
