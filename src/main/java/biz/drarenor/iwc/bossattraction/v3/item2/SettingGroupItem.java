/*
 * Wraps a GroupEntity with a selected flag and a view-permission flag as one setting row rendered
 * by SettingOperationViewHolder. That holder uses isAvailable to choose between showing the toggle
 * and showing getStatusText, and takes its label and avatar from the other getters.
 */
package biz.drarenor.iwc.bossattraction.v3.item2;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.viewholder2.SettingOperationViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

public class SettingGroupItem implements ItemInfo {
    private GroupEntity group;
    private boolean selected = false;
    private boolean canView = false;

    public SettingGroupItem(GroupEntity group, boolean selected, boolean canView) {

        this.group = group;
        this.selected = selected;
        this.canView = canView;
    }

    public String getGroupCode() {
        return group.getGroupUuid();
    }

    public String getGroupName() {
        return group.getGroupPhoto();
    }

    public long getGroupId() {
        return group.getPhotoTimeStamp();
    }

    public String getGroupDescription() {
        return group.getGroupName();
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * A row is usable only when the group has not expired and viewing is permitted; failing either
     * one hides the toggle in the holder.
     */
    public boolean isAvailable() {
        return !group.isExpired() && canView;
    }

    /**
     * Expiry is checked first, so an expired group shows the expired text even when canView is
     * also false; an available row gets an empty string.
     */
    public String getStatusText(Context context) {

        if (group.isExpired()) {
            return context.getString(R.string.working_circle_expired2);
        }

        if (!canView) {
            return context.getString(R.string.permission_denied_cant_watch_tip);
        }

        return "";
    }


    @Override
    public Class<?> getItemClass() {
        return SettingOperationViewHolder.class;
    }
}
