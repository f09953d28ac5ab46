/*
 * Read-only Gson view of the account, name and photo of a user, without roles, email or status;
 * each field stays null when its JSON key is missing.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserSummary implements Serializable {

    @SerializedName(value = "userAccount")
    private String userAccount;

    @SerializedName(value = "userName")
    private String userName;

    @SerializedName(value = "userPhoto")
    private String userPhoto;



    public String getUserAccount() {
        return userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }
}
