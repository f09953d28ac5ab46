/*
 * Gson-mapped record of a group member: account, name, photo, email, active flag, role list and
 * photo time stamp. GroupMembers holds these records in its user list and stamps them through
 * setPhotoTimeStamp. The other setters let code build or edit a record, while the photo has only a
 * getter.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    public static final String GROUP_ADMIN = "GROUP_ADMIN"; //群管

    @SerializedName(value = "active")
    private boolean active;
    @SerializedName(value = "userAccount")
    private String userAccount;
    @SerializedName(value = "userName")
    private String userName;
    @SerializedName(value = "userPhoto")
    private String userPhoto;
    @SerializedName(value = "userRole")
    private List<Role> userRoles;
    @SerializedName(value = "email")
    private String email;

    /**
     * Stays 0 until set; GroupMembers.refreshTimeStamps stores the current epoch milliseconds
     * here.
     */
    @SerializedName(value = "photoTimeStamp")
    private long photoTimeStamp;


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }


    public long getPhotoTimeStamp() {
        return photoTimeStamp;
    }

    public void setPhotoTimeStamp(long photoTimeStamp) {
        this.photoTimeStamp = photoTimeStamp;
    }

    public List<Role> getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(List<Role> userRoles) {
        this.userRoles = userRoles;
    }

    /**
     * Looks only at the first role. A null or empty list gives "" rather than null, so callers can
     * compare the result without a null check. A first Role that has no id still yields null.
     */
    public String getFirstRoleId() {
        if (userRoles != null && !userRoles.isEmpty()) {
            return userRoles.get(0).getRoleId();
        }

        return "";
    }
}
