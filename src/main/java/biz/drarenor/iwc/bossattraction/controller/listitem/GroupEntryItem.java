/*
 * Row data for a group member, built from a UserInfo entry and the id passed as currentUserId,
 * whose matching row is labelled owner. Other rows join their role labels with commas. isRemovable
 * checks the entry against both that id and the signed-in account loaded from the profile module.
 * toEntity turns the row into a member entity of TYPE_IWC keyed by the entry's account.
 */
package biz.drarenor.iwc.bossattraction.controller.listitem;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMemberEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.Role;
import biz.drarenor.iwc.core.restful.security.group.entity.UserInfo;

public class GroupEntryItem implements ItemInfo{
    private UserInfo entry;
    private String currentUserId;

    public GroupEntryItem(UserInfo entry,String currentUserId){
        this.entry = entry;
        this.currentUserId = currentUserId;
    }

    public String getName(){
        return entry.getUserName();
    }

    public String getMembersText(Context context){
        // currentUserId must be non-null; the entry whose account equals it shows the owner label
        // instead of roles.
        if (this.currentUserId.equals(entry.getUserAccount())){
            return context.getString(R.string.owner);
        }else {
            StringBuilder memberText = new StringBuilder();
            for(Role role:entry.getUserRoles()){
                if (memberText.length()!=0){
                    memberText.append(",");
                }
                memberText.append(ContextUtils.getRoleLabel(role));
            }
            return memberText.toString();
        }
    }


    public String getDescription(){
        return entry.getUserPhoto();
    }

    public long getTime(){
        return entry.getPhotoTimeStamp();
    }

    // The owner and the signed-in user cannot be removed; managers can only be removed by the owner.
    public boolean isRemovable(){
        // Trace: signed-in account B, currentUserId A, and entry C whose first role is a manager
        // give false, because B differs from A; if B were A, the same row would return true.
        boolean isNotSelf = true;
        try {
            AccountInfo rawInfo = AppManager.getUserProfileModule().loadUserInfo();
              // Manager status is read only from the first role in the list.
              if(this.currentUserId.equals(entry.getUserAccount()) ||
                         rawInfo.getAccount().equals(entry.getUserAccount()))
                     isNotSelf = false;
              else if(!this.currentUserId.equals(rawInfo.getAccount()) &&
                     entry.getUserRoles() != null && !entry.getUserRoles().isEmpty()
                     && entry.getUserRoles().get(0).getManager())
                  isNotSelf = false;
            else
                  isNotSelf = true;
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            // If the profile cannot be loaded, the row is treated as not removable.
            isNotSelf = false;
        }
        return isNotSelf;
    }

    public String getOwnerId(){
        return entry.getUserAccount();
    }

    public GroupMemberEntity toEntity(){
        GroupMemberEntity entity = new GroupMemberEntity();
        entity.setType(GroupMemberEntity.TYPE_IWC);
        entity.setMember(getOwnerId());
        return entity;
    }

    @Override
    public int getItemViewType() {
        return 11;
    }
}
