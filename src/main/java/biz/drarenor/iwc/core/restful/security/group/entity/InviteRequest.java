/*
 * Gson-mapped invitation for an account, with lists of role ids and presentation ids. The account
 * and role ids can be read back, while presentation ids can only be set and go out under the JSON
 * name "presentationId". No list has a default, so unset lists stay null.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InviteRequest implements Serializable {


    @SerializedName(value = "inviteAccount")
    private String inviteAccount;

    @SerializedName(value = "roleId")
    private List<String> roleIds;

    @SerializedName(value = "presentationId")
    private List<String> presentationIds;

    public String getInviteAccount() {
        return inviteAccount;
    }

    public void setInviteAccount(String inviteAccount) {
        this.inviteAccount = inviteAccount;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }

    public void setPresentationIds(List<String> presentationIds) {
        this.presentationIds = presentationIds;
    }


}
