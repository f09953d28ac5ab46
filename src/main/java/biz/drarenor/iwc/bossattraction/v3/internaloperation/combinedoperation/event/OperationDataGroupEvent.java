/*
 * Carries a data group's name and position and tags them with CombinedOperationDataGroupClick
 * through the ValueHolder constructor. The constructor takes the name first and the position
 * second. Both values are fixed once built.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class OperationDataGroupEvent extends ValueHolder {

    private int position;
    private String groupName;

    public OperationDataGroupEvent(String groupName, int position) {
        super(ClickType.CombinedOperationDataGroupClick);
        this.groupName = groupName;
        this.position = position;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getPosition() {
        return position;
    }
}
