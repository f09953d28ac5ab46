/*
 * Carries a list of groups and a boolean flag under the GROUP_LIST kind, and never hands a null
 * list to readers.
 */
package biz.drarenor.iwc.bossattraction.appmanager.event;

import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

import java.util.ArrayList;
import java.util.List;

public class GroupListEvent extends ValueHolder {

    private boolean flag = false;
    private List<GroupEntity> groups;

    public GroupListEvent(List<GroupEntity> groups, boolean flag) {
        super(EventType.GROUP_LIST);
        this.groups = groups;
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public List<GroupEntity> getGroups() {
        // A null list from the constructor reads as a fresh empty list on every call, so changes
        // made to that returned list are not kept.
        if (groups == null) {
            return new ArrayList<>();
        }
        return groups;
    }

}
