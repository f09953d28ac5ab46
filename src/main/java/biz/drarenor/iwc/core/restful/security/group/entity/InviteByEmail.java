/*
 * Gson-mapped invitation by email carrying a role and presentation ids, filled through setters;
 * the id list goes out under the singular JSON name "presentationId".
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InviteByEmail implements Serializable {

    @SerializedName(value = "inviteEmail")
    private String inviteEmail;

    @SerializedName(value = "userRole")
    private String userRole;

    @SerializedName(value = "presentationId")
    private List<String> presentationIds;



    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setInviteEmail(String inviteEmail) {
        this.inviteEmail = inviteEmail;
    }

    public void setPresentationIds(List<String> presentationIds) {
        this.presentationIds = presentationIds;
    }



    @Override
    public int hashCode() {

        // Appending "" turns a null email into "null", so hashing never throws and depends on the
        // email alone.
        return (inviteEmail + "").hashCode();
    }



}
