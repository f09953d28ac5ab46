/*
 * Wraps one GroupEntity as a list row that the recycler factory renders with
 * InternalOperationViewHolder, exposing the group's photo value, photo timestamp and uuid for that
 * holder's avatar and click event.
 */
package biz.drarenor.iwc.bossattraction.v3.item2;

import biz.drarenor.iwc.bossattraction.v3.viewholder2.InternalOperationViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.StringUtils;

public class InternalGroupItem implements ItemInfo {
    private GroupEntity group;

    public InternalGroupItem(GroupEntity group) {
        this.group = group;
    }

    @Override
    public Class<?> getItemClass() {
        return InternalOperationViewHolder.class;
    }

    /**
     * Falls back to an empty string when the group is null or StringUtils reports the photo value
     * empty.
     */
    public String getGroupName() {
        if (group != null && !StringUtils.isEmpty(group.getGroupPhoto())) {
            return group.getGroupPhoto();

        }

        return "";
    }

    public long getGroupId() {
        return group.getPhotoTimeStamp();
    }

    public String getGroupCode() {
        return group.getGroupUuid();
    }
}
