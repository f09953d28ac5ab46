/*
 * Summary of a group's membership from the server: invited people without an IWC account, held as
 * email holders, and regular users.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GroupUserSummaryEntity implements Serializable {

    @SerializedName("invitedNonIwcUserList")
    private List<EmailHolder> invitedNonIwcUsers;

    @SerializedName("userList")
    private List<UserSummary> users;

    public List<EmailHolder> getInvitedNonIwcUsers() {
        return invitedNonIwcUsers;
    }

    public List<UserSummary> getUsers() {
        return users;
    }

    public int getUserCount() {
        // Counts both lists and treats a missing list as zero, so 2 invitees and 5 users give 7.
        int count = 0;
        if (invitedNonIwcUsers != null) {
            count += invitedNonIwcUsers.size();
        }
        if (users != null) {
            count += users.size();
        }
        return count;
    }
}
