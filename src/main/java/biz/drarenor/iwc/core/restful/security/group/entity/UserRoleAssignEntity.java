/*
 * Request body assigning roles to one user account, where the list of role ids goes out under the
 * singular JSON key roleId.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserRoleAssignEntity implements Serializable {

    @SerializedName("userAccount") private String userAccount;
    @SerializedName("roleId") private List<String> roleIds;

    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
