/*
 * Selectable-list counterpart for an invited outside user, built on GroupItem but holding its own
 * InvitedUser. The name, role text, description, time and removal methods are overridden, so the
 * inherited entry, which this constructor leaves null, is not read for them. getEntity exposes the
 * invited user to the caller.
 */
package biz.drarenor.iwc.bossattraction.controller.listitem;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.core.adapter.viewinfo.CompositeViewInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.InvitedUser;
import biz.drarenor.iwc.core.restful.security.group.entity.Role;

public class ExternalGroupSelectItem extends GroupItem {
    private InvitedUser entity;

    public ExternalGroupSelectItem(CompositeViewInfo parent, InvitedUser entity) {
        super(parent);
        this.entity = entity;
    }

    @Override
    public String getName() {
        return entity.getEmail();
    }

    @Override
    public String getMembersText(Context context) {
        StringBuilder memberText = new StringBuilder();
        // A null role list yields an empty string instead of reaching the loop.
        if(entity.getUserRoles() == null)
            return "";
        for(Role role:entity.getUserRoles()){
            if (memberText.length()!=0){
                memberText.append(",");
            }
            memberText.append(ContextUtils.getRoleLabel(role));
        }
        return memberText.toString();
    }


    public InvitedUser getEntity() {
        return entity;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public boolean isRemovable() {
        // Invited users are never removable from the selection list.
        return false;
    }
}
