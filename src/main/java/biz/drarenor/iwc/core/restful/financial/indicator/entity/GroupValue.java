/*
 * Holds an indicator value and score, inherited from IndicatorValue2, tagged with the name and
 * UUID of the group it was computed for.
 */
package biz.drarenor.iwc.core.restful.financial.indicator.entity;

import com.google.gson.annotations.SerializedName;

public class GroupValue extends IndicatorValue2 {

    @SerializedName("groupName")
    private String groupName;

    @SerializedName("groupUuid")
    private String groupUuid;

    public String getGroupName() {
        return groupName;
    }

    public String getGroupUuid() {
        return groupUuid;
    }
}
