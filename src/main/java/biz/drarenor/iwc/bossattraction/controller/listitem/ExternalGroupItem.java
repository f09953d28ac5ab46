/*
 * Adapts an invited user from outside the system to the group-member row type. The email serves as
 * both name and owner id, and the roles are joined into a comma-separated list. Description and
 * time are empty or zero, and the row is always removable. toEntity builds a member entity marked
 * TYPE_NOT_IWC and keyed by the email.
 */
package biz.drarenor.iwc.bossattraction.controller.listitem;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMemberEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.InvitedUser;
import biz.drarenor.iwc.core.restful.security.group.entity.Role;

public class ExternalGroupItem extends GroupEntryItem {
    private InvitedUser entity;

    public ExternalGroupItem(InvitedUser entity) {
        // The superclass fields are left null and empty because every inherited method that reads
        // them is overridden here.
        super(null,"");
        this.entity = entity;
    }

    @Override
    public String getName() {
        return entity.getEmail();
    }

    @Override
    public String getMembersText(Context context) {
        StringBuilder memberText = new StringBuilder();
        // Labels are joined with commas and no spaces, so two roles give "A,B" and an empty list
        // gives an empty string.
        for(Role role:entity.getUserRoles()){
            if (memberText.length()!=0){
                memberText.append(",");
            }
            memberText.append(ContextUtils.getRoleLabel(role));
        }
        return memberText.toString();
    }


    @Override
    public String getOwnerId() {
        return entity.getEmail();
    }

    @Override
    public GroupMemberEntity toEntity() {
        GroupMemberEntity entity = new GroupMemberEntity();
        entity.setType(GroupMemberEntity.TYPE_NOT_IWC);
        entity.setMember(getOwnerId());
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
        return true;
    }
}
