/*
 * Read-only Gson view of an invited person: an email plus the Role objects listed under JSON
 * "userRole", both null when absent.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InvitedUser implements Serializable {

    @SerializedName(value = "email")
    private String email;

    @SerializedName(value = "userRole")
    private List<Role> userRoles;

    public String getEmail() {
        return email;
    }

    public List<Role> getUserRoles() {
        return userRoles;
    }
}
