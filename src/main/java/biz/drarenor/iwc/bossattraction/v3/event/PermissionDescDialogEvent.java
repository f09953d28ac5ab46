package biz.drarenor.iwc.bossattraction.v3.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.group.MenuPermissionType;

public class PermissionDescDialogEvent extends ValueHolder {
    private MenuPermissionType role;

    /**
     * Asks for the permission description dialog of the given role; the role is stored as given.
     */
    public PermissionDescDialogEvent(MenuPermissionType role) {
        super(GroupEventType.ShowGroupPermissionDescDialog);
        this.role = role;
    }

    public MenuPermissionType getRole() {
        return role;
    }
}
