/*
 * Wraps a GroupEntity as a list row of view type 0. It passes a few of the entity's fields through
 * and compares the entity's group UUID with the signed-in account.
 */
package biz.drarenor.iwc.bossattraction.v3.items;

import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

public class CurrentMemberItem implements ItemInfo {
    private GroupEntity member;

    public CurrentMemberItem(final GroupEntity member) {
        this.member = member;
    }

    /**
     * Returns the entity's group photo field under this name.
     */
    public String getLoginName() {
        return member.getGroupPhoto();
    }

    public String getName() {
        return member.getGroupName();
    }

    public long getJoinTime() {
        return member.getPhotoTimeStamp();
    }

    public GroupEntity getMember() {
        return member;
    }

    public boolean isCurrentUser() {
        // Calls equals on the entity's group UUID, so that UUID must be non-null; the result is
        // true only when it matches the account from SessionManager.
        return member.getGroupUuid().equals(getCurrentUserId());
    }

    private String getCurrentUserId() {
        return SessionManager.getInstance().getCurrentAccount();
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
