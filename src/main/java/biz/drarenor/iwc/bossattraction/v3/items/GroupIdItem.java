/*
 * Holds a group id string for a row of view type 8.
 */
package biz.drarenor.iwc.bossattraction.v3.items;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class GroupIdItem implements ItemInfo {
    private String groupId;

    public GroupIdItem(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public int getItemViewType() {
        return 8;
    }
}
