/*
 * Maps named group roles to the permission ids they grant and back again. fromPermissions matches
 * a set against each preset's codes, and fromRoleName matches a role id against each role name;
 * both fall back to Customize. Non-Customize presets also gain the OperatingMonitor view id when
 * the session's group is an integration group whose permission provider has permissions, so the
 * result of matching depends on session state at the time of the call.
 */
package biz.drarenor.iwc.bossattraction.v3.group;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public enum PermissionPreset implements Serializable {
    Admin("GROUP_ADMIN", new HashSet<String>() {{
        add(PermissionType.Finance.getPermissionId());
        add(PermissionType.Finance.getEditPermissionId());
        add(PermissionType.Operation.getPermissionId());
        add(PermissionType.Operation.getEditPermissionId());
        add(PermissionType.Collaboration.getPermissionId());
        add(PermissionType.Collaboration.getEditPermissionId());
        add(PermissionType.WorkingCircleManagement.getEditPermissionId());
        add(PermissionType.BASIC_PERMISSION);
        add(PermissionType.PUBLIC_FINANCE_PERMISSION);
    }}),
    Writer("GROUP_WRITER", new HashSet<String>() {{
        add(PermissionType.Finance.getPermissionId());
        add(PermissionType.Finance.getEditPermissionId());
        add(PermissionType.Operation.getPermissionId());
        add(PermissionType.Operation.getEditPermissionId());
        add(PermissionType.Collaboration.getPermissionId());
        add(PermissionType.Collaboration.getEditPermissionId());
        add(PermissionType.BASIC_PERMISSION);
        add(PermissionType.PUBLIC_FINANCE_PERMISSION);
    }}),
    User("GROUP_USER", new HashSet<String>() {{
        add(PermissionType.Finance.getPermissionId());
        add(PermissionType.Operation.getPermissionId());
        add(PermissionType.Collaboration.getPermissionId());
        add(PermissionType.BASIC_PERMISSION);
        add(PermissionType.PUBLIC_FINANCE_PERMISSION);
    }}),
    /**
     * The empty role name makes fromRoleName("") return Customize; a set holding only the two
     * basic codes matches here too.
     */
    Customize("", new HashSet<String>(){{
        add(PermissionType.BASIC_PERMISSION);
        add(PermissionType.PUBLIC_FINANCE_PERMISSION);
    }});

    private String roleName;
    private Set<String> permissionCodes;

    PermissionPreset(String roleName, Set<String> permissionCodes) {
        this.roleName = roleName;
        this.permissionCodes = permissionCodes;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Returns a fresh copy on each call, so a caller changing it leaves the preset untouched.
     * Example: in an integration group with permissions, User's five codes come back with the
     * OperatingMonitor view id as a sixth.
     */
    public Set<String> getPermissionCodes() {
        Set<String> set = new HashSet<>(this.permissionCodes);
        if(hasOperatingMonitor() && Customize != this) {
            set.add(PermissionType.OperatingMonitor.getPermissionId());
        }
        return set;
    }

    /**
     * OperatingMonitor's edit id and the menu-edit code are removed before comparing, since no
     * preset lists them. Matching is exact set equality, so any extra or missing id gives
     * Customize; the input set is not modified.
     */
    public static PermissionPreset fromPermissions(Set<String> permissions) {
        Set<String> newPermissions = stripMonitorCodes(permissions);
        for (PermissionPreset preset : values()) {
            if (preset.getPermissionCodes().equals(newPermissions)) {
                return preset;
            }
        }
        return Customize;
    }

    private static Set<String> stripMonitorCodes(Set<String> permissions) {
        Set<String> set = new HashSet<>();
        for (String permission : permissions) {
            if (PermissionType.OperatingMonitor.getEditPermissionId().equals(permission) ||
                    PermissionType.EDIT_OPERATING_MENU_PERMISSION.equals(permission)) {
                continue;
            }
            set.add(permission);
        }
        return set;
    }

    /**
     * Exact string match; a null role name gives Customize because equals(null) is false.
     */
    public static PermissionPreset fromRoleName(String roleName) {
        for (PermissionPreset perset : values()) {
            if (perset.getRoleName().equals(roleName)) {
                return perset;
            }
        }
        return Customize;
    }

    /**
     * Reads the session's current user on each call; groups that are not integration groups always
     * get false.
     */
    private boolean hasOperatingMonitor() {
        GroupEntity currentUser = SessionManager.getInstance().getCurrentUser();
        if(currentUser.isIntegration()) {
            return AppManager.getGroupPermissionFor(currentUser.getGroupUuid()).hasPermissions();
        }
        return false;
    }
}
