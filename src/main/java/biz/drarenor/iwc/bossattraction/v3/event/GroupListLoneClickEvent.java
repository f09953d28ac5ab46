/*
 * Holds a group and its selected flag in a ValueHolder tagged GroupListLoneClick. Both values are
 * set once in the constructor and are only read afterwards through the getters.
 */
package biz.drarenor.iwc.bossattraction.v3.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

public class GroupListLoneClickEvent extends ValueHolder {
    private GroupEntity group;
    private boolean selected;
    public GroupListLoneClickEvent(GroupEntity group, boolean selected) {
        super(GroupEventType.GroupListLoneClick);
        this.group = group;
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }

    public GroupEntity getGroup() {
        return group;
    }
}
