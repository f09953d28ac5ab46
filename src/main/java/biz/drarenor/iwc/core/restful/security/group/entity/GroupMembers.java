/*
 * Gson-mapped member list of a group, with users under "userList" and invited users under
 * "invitedNonIwcUserList". Both getters create an empty list on first use, so callers can read or
 * add without null checks. isValid reads the fields directly and leaves them untouched.
 * refreshTimeStamps writes one shared clock reading into the photo time stamp of every user.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import biz.drarenor.iwc.core.restful.Validatable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupMembers implements Validatable, Serializable {

    @SerializedName(value = "userList")
    private List<UserInfo> users;

    @SerializedName(value = "invitedNonIwcUserList")
    private List<InvitedUser> invitedNonIwcUsers;

    public List<InvitedUser> getInvitedNonIwcUsers() {

        if (invitedNonIwcUsers == null) {
            invitedNonIwcUsers = new ArrayList<>();
        }

        return invitedNonIwcUsers;
    }

    public List<UserInfo> getUsers() {

        if (users == null) {
            users = new ArrayList<>();
        }

        return users;
    }

    // true only when there are neither users nor invited users
    @Override
    public boolean isValid() {

        boolean isEmpty = users == null || users.isEmpty();

        if (isEmpty) {
            isEmpty = invitedNonIwcUsers == null || invitedNonIwcUsers.isEmpty();
        }

        return isEmpty;
    }


    public void refreshTimeStamps() {

        // Skips the clock read when there are no users; otherwise every user gets the same
        // millisecond value, e.g. three users all receive one reading.
        if (users != null && !users.isEmpty()) {

            long currentTime = new Date().getTime();
            for (UserInfo user : users) {
                user.setPhotoTimeStamp(currentTime);
            }

        }
    }


    public int getTotalCount() {
        // Goes through the getters, so a null list counts as 0 and is replaced by an empty one; 3
        // users and 2 invited users give 5.
        int totalCount = getUsers().size()
                + getInvitedNonIwcUsers().size();

        return totalCount;
    }

}
