/*
 * Builds the row views of a member's permission screen by mapping each view type number from 0 to
 * 5 to one layout and the holder that binds it. RecyclerView calls onCreateViewHolder once per new
 * row with that row's type, and the base adapter supplies the items and the type each one reports.
 */
package biz.drarenor.iwc.bossattraction.v3.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.group.holder.EmailHolder;
import biz.drarenor.iwc.bossattraction.v3.group.holder.GroupRoleHolder;
import biz.drarenor.iwc.bossattraction.v3.group.holder.PermissionHolder;
import biz.drarenor.iwc.bossattraction.v3.group.holder.RoleDescriptionHolder;
import biz.drarenor.iwc.bossattraction.v3.group.holder.RoleTitleHolder;
import biz.drarenor.iwc.bossattraction.v3.group.holder.permission.GroupMenuHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

/**
 * Adapter for a member's permission screen: the email, the summary title, the role row, the role
 * description link and one row per permission.
 */
public class GroupMemberAdapter extends BaseInfoAdapter {

    /**
     * Taken once from the constructor's context and reused for every row this adapter inflates.
     */
    private LayoutInflater inflater;

    public GroupMemberAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Inflating with the parent but attachToRoot false gives each row the parent's layout params
     * while leaving the attaching to RecyclerView, which adds the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The types are the ones SummaryItem, RoleItem, TypeItemInfo(2), PermissionItem, TextItem
        // and GroupMetaViewInfo report.
        switch (viewType) {
            // Each case number must equal the view type the matching item reports; a new item type
            // needs its own case here, since any other number reaches default and gets no holder.
            case 0:
                return new RoleTitleHolder(inflater.inflate(R.layout.group_member_role_title_item, parent, false));
            case 1:
                return new GroupRoleHolder(inflater.inflate(R.layout.group_member_role_arrow_item, parent, false));
            case 2:
                return new RoleDescriptionHolder(inflater.inflate(R.layout.group_detail_permission_desc_item, parent, false));
            case 3:
                return new PermissionHolder(inflater.inflate(R.layout.group_member_role_permission_item, parent, false));
            case 4:
                return new EmailHolder(inflater.inflate(R.layout.group_member_email_item, parent, false));
            case 5:
                // Type 5 uses a holder from the permission package with the panel permission
                // layout, separate from the plain permission rows of type 3.
                return new GroupMenuHolder(inflater.inflate(R.layout.group_member_panel_permission_item, parent, false));
            default:
                return null;
        }
    }
}
