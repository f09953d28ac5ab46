/*
 * Row data for a selectable group member in a composite list, wrapping a UserInfo entry plus
 * selection and owner flags that the caller sets. Owner status comes from setOwner rather than
 * from comparing ids, and removability follows the entry's active state. notifyListener hands the
 * row to the bound InfoBinder, if one was set, so a view can refresh after a change.
 */
package biz.drarenor.iwc.bossattraction.controller.listitem;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.core.adapter.InfoBinder;
import biz.drarenor.iwc.core.adapter.viewinfo.BaseViewInfo;
import biz.drarenor.iwc.core.adapter.viewinfo.CompositeViewInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.Role;
import biz.drarenor.iwc.core.restful.security.group.entity.UserInfo;

public class GroupItem extends BaseViewInfo {

    private UserInfo entry;
    private boolean selected = false;
    public InfoBinder listener2;
    private boolean owner = false;

    /**
     * This constructor and the parent-only one leave entry null, so the entry-based getters throw
     * unless a subclass overrides them.
     */
    public GroupItem(){

    }


    public GroupItem(CompositeViewInfo parent){
        super(parent);
    }

    public GroupItem(UserInfo entity,CompositeViewInfo parent){
        super(parent);
        this.entry = entity;
    }

    public void setListener(InfoBinder binder){
        this.listener2 = binder;
    }

    public boolean isSelected(){
        return selected;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getName(){
        return entry.getUserName();
    }

    public String getMembersText(Context context){
        if (owner){
            return context.getString(R.string.owner);
        }else {
            StringBuilder memberText = new StringBuilder();
            // Labels are joined with commas; the entry's role list must be non-null.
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

    public boolean isRemovable(){
        // An inactive entry is not removable.
        return entry.isActive();
    }

    public UserInfo getEntry() {
        return entry;
    }


    public void notifyListener(){
        // Without a binder the call does nothing.
        if (listener2 != null){
            listener2.bind(this);
        }
    }

    @Override
    public int getItemViewType() {
        return 4;
    }
}
