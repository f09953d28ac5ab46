/*
 * One user in a group's user list: the account read from JSON and a photo timestamp that
 * GroupUserListEntity.updateTimeStamps overwrites with the current time.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupUserEntity implements Serializable {

    @SerializedName("userAccount")
    private String userAccount;

    @SerializedName("photoTimeStamp")
    private long photoTimeStamp;

    public String getUserAccount() {
        return userAccount;
    }

    public void setPhotoTimeStamp(long photoTimeStamp) {
        this.photoTimeStamp = photoTimeStamp;
    }
}
