/*
 * Holds one indicator's name, type and unit with its per-group values and per-company values, as
 * read by Gson; IndicatorGroup2 holds lists of these.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndicatorDetail implements Serializable {

    @SerializedName("indicatorName")
    private String indicatorName;

    @SerializedName("indicatorType")
    private String indicatorType;

    @SerializedName("unit")
    private String unit;

    @SerializedName("groupData")
    private List<GroupValue> groupData;

    @SerializedName("otherData")
    private List<CompanyValue> otherData;

    /**
     * Never returns null: a missing groupData yields a fresh empty list, so adding to that list
     * does not change this object.
     */
    public List<GroupValue> getGroupData() {
        return this.groupData == null ? new ArrayList<>() : this.groupData;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public String getIndicatorType() {
        return indicatorType;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Unlike getGroupData, this may return null when the payload had no otherData.
     */
    public List<CompanyValue> getOtherData() {
        return otherData;
    }
}
