/*
 * Gson model pairing a group UUID with a user account string. Both have getters only and are null
 * when the JSON lacks them.
 */
package biz.drarenor.iwc.core.restful.external.notification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupUserRequest implements Serializable {
    @SerializedName("groupUuid") private String groupUuid;
    @SerializedName("userAccount") private String userAccount;

    public GroupUserRequest() {

    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
