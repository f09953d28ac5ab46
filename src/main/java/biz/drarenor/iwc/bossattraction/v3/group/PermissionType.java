/*
 * Lists the permission areas shown on the settings screen, each with a view id, an edit id and
 * string resources for its title and description, plus standalone ids for basic, public finance,
 * menu settings and working circle read.
 */
package biz.drarenor.iwc.bossattraction.v3.group;

import biz.drarenor.iwc.bossattraction.R;

import java.util.HashSet;
import java.util.Set;

public enum PermissionType {
    Finance("00001", "00002",
            R.string.finance, R.string.finance_permission_desc),
    Operation("00003", "00004",
            R.string.operation, R.string.operation_permission_desc),
    /**
     * The fragment filters both Walkthrough ids out of argument sets and never shows a Walkthrough
     * row.
     */
    Walkthrough("00005", "00006",
            R.string.walkthrough, R.string.walkthrough_permission_desc),
    Collaboration("00008", "00009",
            R.string.collaboration, R.string.collaboration_permission_desc),
    /**
     * WorkingCircleManagement's view id is the same string as WORKING_CIRCLE_READ_PERMISSION.
     */
    WorkingCircleManagement("WORKING_CIRCLE_READ_PERMISSION", "00007",
            R.string.working_circle_management, R.string.workingCircleManagement_permission_desc),
    OperatingMonitor("00012", "00011",
            R.string.operating_monitor, R.string.operating_monitor_permission_desc);

    public static final String BASIC_PERMISSION = "00000"; //基本權限
    public static final String PUBLIC_FINANCE_PERMISSION = "00010"; // 公開財務權限
    public static final String EDIT_OPERATING_MENU_PERMISSION = "00013"; //選單設定權限
    public static final String WORKING_CIRCLE_READ_PERMISSION = "WORKING_CIRCLE_READ_PERMISSION";
    /** 基本權限集合 **/
    public static final Set<String> BASIC_PERMISSION_SET = new HashSet<String>(){{
        add(BASIC_PERMISSION);
        add(PUBLIC_FINANCE_PERMISSION);
    }};

    private String permissionId;
    private String editPermissionId;
    private int titleResId;
    private int descResId;

    PermissionType(String permissionId, String editPermissionId, int titleResId, int descResId) {
        this.permissionId = permissionId;
        this.editPermissionId = editPermissionId;
        this.titleResId = titleResId;
        this.descResId = descResId;
    }

    public String getPermissionId() {
        return permissionId;
    }

    public String getEditPermissionId() {
        return editPermissionId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getDescResId() {
        return descResId;
    }
}
