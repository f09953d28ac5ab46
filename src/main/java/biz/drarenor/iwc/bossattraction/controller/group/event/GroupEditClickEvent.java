/*
 * Event carrying GroupEditAction.GroupEditClick, posted when a group title row's edit text is
 * tapped.
 */
package biz.drarenor.iwc.bossattraction.controller.group.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class GroupEditClickEvent extends ValueHolder {

    public GroupEditClickEvent() {
        super(GroupEditAction.GroupEditClick);
    }
}
