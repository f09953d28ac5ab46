/*
 * Pairs an account string with a group id in a ValueHolder tagged NotifyGroupUserExit. Neither
 * value changes after construction, and a null is stored as given.
 */
package biz.drarenor.iwc.bossattraction.v3.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class GroupUserExitEvent extends ValueHolder {
    private String account;
    private String groupId;
    public GroupUserExitEvent(String account, String groupId) {
        super(GroupEventType.NotifyGroupUserExit);
        this.account = account;
        this.groupId = groupId;
    }

    public String getAccount() {
        return account;
    }

    public String getGroupId() {
        return groupId;
    }
}
