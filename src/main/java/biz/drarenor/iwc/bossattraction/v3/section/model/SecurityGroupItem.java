/*
 * Wraps a security GroupEntity as a section row, titled by its group name and named by its UUID,
 * passing false for both the enabled and expandable flags.
 */
package biz.drarenor.iwc.bossattraction.v3.section.model;

import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

public class SecurityGroupItem extends BaseSectionItem {

    public SecurityGroupItem(GroupEntity group, boolean selected) {
        super(group, selected, false, false);
    }

    @Override
    public String getTitle() {
        return ((GroupEntity) getValue()).getGroupName();
    }

    @Override
    public String getName() {
        return ((GroupEntity) getValue()).getGroupUuid();
    }
}
