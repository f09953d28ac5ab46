/*
 * Names the PermissionType role whose description dialog is wanted, in a ValueHolder tagged
 * ShowGroupPermissionDescDialog. The role is fixed once the event is built.
 */
package biz.drarenor.iwc.bossattraction.v3.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.group.PermissionType;

public class PermissionDescDialogEvent extends ValueHolder {
    private PermissionType role;

    public PermissionDescDialogEvent(PermissionType role) {
        super(GroupEventType.ShowGroupPermissionDescDialog);
        this.role = role;
    }

    public PermissionType getRole() {
        return role;
    }
}
