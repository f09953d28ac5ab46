/*
 * Summary row for one group, filled either by Gson from its JSON keys or field by field through
 * setters, as GroupCost.toSnapshot does. Through EntrySummary, generic summary code reads it via
 * getCode, getName2 and getUpdateTime, while the group identity and newest-day fields have their
 * own getters. newestDay has no setter, so its value comes from deserialization.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntrySummary;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Group summary row shared by several sources; target is exposed through getCode, value through
 * getName2 and updateTime through getUpdateTime.
 */
public class GroupSnapshot implements EntrySummary, Serializable {
    @SerializedName("groupName")
    private String groupName;
    @SerializedName("groupUuid")
    private String groupUuid;
    @SerializedName("newestDay")
    private String newestDay;
    @SerializedName("newestValue")
    private String newestValue;
    @SerializedName("target")
    private String target;
    /**
     * Primitive long, so an absent key deserializes to 0.
     */
    @SerializedName("updateTime")
    private long updateTime;
    @SerializedName("value")
    private String value;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public void setGroupUuid(String groupUuid) {
        this.groupUuid = groupUuid;
    }

    public String getNewestDay() {
        return newestDay;
    }

    public String getNewestValue() {
        return newestValue;
    }

    public void setNewestValue(String newestValue) {
        this.newestValue = newestValue;
    }

    /**
     * Returns target rather than a code string; a GroupCost conversion places inventoryCost here.
     */
    @Override
    public String getCode() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns value; after GroupCost.toSnapshot, this holds the inactive cost.
     */
    @Override
    public String getName2() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
