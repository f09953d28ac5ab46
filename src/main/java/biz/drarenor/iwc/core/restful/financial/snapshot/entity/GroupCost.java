/*
 * Cost figures for one group, with a static converter that copies them into a GroupSnapshot.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupCost implements Serializable {
    @SerializedName("groupUuid")
    private String groupUuid;

    @SerializedName("groupName")
    private String groupName;

    @SerializedName("inactiveCost")
    private String inactiveCost;

    @SerializedName("inventoryCost")
    private String inventoryCost;

    @SerializedName("updateTime")
    private long updateTime;

    public String getGroupUuid() {
        return groupUuid;
    }

    /**
     * Maps inactiveCost to value (read back through getName2) and inventoryCost to target (read
     * back through getCode), while newestDay and newestValue stay null. A null entity throws
     * NullPointerException.
     */
    public static GroupSnapshot toSnapshot(GroupCost entity) {
        GroupSnapshot groupSnapshot = new GroupSnapshot();
        groupSnapshot.setGroupUuid(entity.groupUuid);
        groupSnapshot.setGroupName(entity.groupName);
        groupSnapshot.setValue(entity.inactiveCost);
        groupSnapshot.setTarget(entity.inventoryCost);
        groupSnapshot.setUpdateTime(entity.updateTime);

        return groupSnapshot;
    }
}
