/*
 * Bus event tagged CombinedOperationSettingClick that SettingOperationViewHolder posts when its
 * toggle is clicked, carrying the row's group uuid and the checked state read in that click
 * handler.
 */
package biz.drarenor.iwc.bossattraction.v3.operation;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class OperationSettingEvent extends ValueHolder {
    private String groupId = "";
    private boolean checked = false;

    public OperationSettingEvent(String groupId, boolean checked) {
        super(OperationEventType.CombinedOperationSettingClick);
        this.groupId = groupId;
        this.checked = checked;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public boolean isChecked() {
        return this.checked;
    }
}
