/*
 * Body of SetGroupMenuPermissionRequest: a role id, a timestamp and the menu settings to apply.
 * That request reads getRoleId to build its tag, while the other fields are only set and sent.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoleMenuPermissionEntity implements Serializable {

    @SerializedName("roleId") private String roleId;
    @SerializedName("timeStamp") private long timeStamp;
    @SerializedName("settingList") private List<GroupMenuPermissionEntity> settingList;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSettingList(List<GroupMenuPermissionEntity> settingList) {
        this.settingList = settingList;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
