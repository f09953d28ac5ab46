/*
 * Request body describing a role: its id, the presentation ids attached to it and a description.
 * Only the role id can be read back. The setter stores the caller's list itself, so later changes
 * to that list show up in what is serialized.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoleEntity implements Serializable {

    @SerializedName("roleId") private String roleId;
    @SerializedName("presentationIds") private List<String> presentationIds;
    @SerializedName("roleDescription") private String roleDescription;

    public void setPresentationIds(List<String> presentationIds) {
        this.presentationIds = presentationIds;
    }

    public void setRoleDescription(String roleDescription) {
        this.roleDescription = roleDescription;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
