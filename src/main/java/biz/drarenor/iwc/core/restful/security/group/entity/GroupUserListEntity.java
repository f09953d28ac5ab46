/*
 * Gson-mapped list of group users, as returned by the user sync request, with a null-safe
 * emptiness check and a helper that stamps every user's photo timestamp.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupUserListEntity implements Serializable {

    @SerializedName("userList") private List<GroupUserEntity> userList = new ArrayList<GroupUserEntity>();

    public List<GroupUserEntity> getUserList() { return userList; }

    public boolean isUserListEmpty() { return (userList == null || userList.isEmpty()); }

    public void updateTimeStamps() {
        if (userList == null || userList.isEmpty()) return;
        // The time is read once, after the empty check, so all users share one millisecond value.
        long currentTimeStamp = new Date().getTime();
        for (GroupUserEntity user : userList) {
            user.setPhotoTimeStamp(currentTimeStamp);
        }
    }
}
