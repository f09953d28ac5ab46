/*
 * Gson-mapped group role, made of an id plus manager and system flags, with string constants for
 * known group role ids. Roles appear in the role lists of UserInfo and InvitedUser.
 * UserInfo.getFirstRoleId reads getRoleId from the first Role in its list.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Roles in group
 */
public class Role implements Serializable {


    /**
     * Plain string ids, compared against getRoleId values with equals.
     */
    public static final String GROUP_ADMIN = "GROUP_ADMIN";
    public static final String GROUP_USER = "GROUP_USER";
    public static final String GROUP_MAINTAINER = "GROUP_MAINTAINER";
    public static final String GROUP_ACCOUNTANT = "GROUP_ACCOUNTANT";
    public static final String GROUP_WRITER = "GROUP_WRITER";


    //是否為管理者組
    @SerializedName(value = "manager")
    private boolean manager;

    //ROLE ID
    @SerializedName(value = "roleId")
    private String roleId;

    //是否PM系統預設ROLE
    @SerializedName(value = "system")
    private boolean system;

    public boolean getManager() {
        return manager;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }
}
