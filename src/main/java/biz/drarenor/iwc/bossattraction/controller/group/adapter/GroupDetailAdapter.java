/*
 * Adapter for the group detail list that maps integer view types to row holders, each inflated
 * from its own layout into the parent without attaching it. Only holder creation is defined in
 * this class. Types 3 to 8, 10 and 12 to 15 are handled; 9, 11 and every other value return null.
 */
package biz.drarenor.iwc.bossattraction.controller.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.list.holder.EmptyViewHolder;
import biz.drarenor.iwc.bossattraction.controller.group.holder.ExitGroupViewHolder;
import biz.drarenor.iwc.bossattraction.controller.group.holder.GroupDetailDataViewHolder;
import biz.drarenor.iwc.bossattraction.controller.group.holder.GroupFinancialViewHolder;
import biz.drarenor.iwc.bossattraction.controller.group.holder.GroupMemberDetailViewHolder;
import biz.drarenor.iwc.bossattraction.controller.group.holder.GroupPictureViewHolder;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.child.GroupChildEmptyHolder;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.child.GroupFolderHolder;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.child.GroupHomeTitleEditHolder;
import biz.drarenor.iwc.bossattraction.v3.group.holder.RoleDescriptionHolder;
import biz.drarenor.iwc.bossattraction.v3.group.holder.VersionHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class GroupDetailAdapter extends BaseInfoAdapter {

    private Context context;
    /**
     * Created once from the stored context and reused for every row.
     */
    private LayoutInflater inflater;

    public GroupDetailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // The numbers must match the view types the items report; type 11 belongs to
            // EditGroupMemberAdapter and is not handled here.
            case 3:
                return new GroupPictureViewHolder(inflater.inflate(R.layout.group_detail_picture_item_layout, parent, false));
            case 4:
                return new GroupMemberDetailViewHolder(inflater.inflate(R.layout.group_detail_memeber_item_layout, parent, false));
            case 5:
                return new GroupFinancialViewHolder(inflater.inflate(R.layout.group_detail_financial_report_item_layout, parent, false));
            case 6:
                return new ExitGroupViewHolder(inflater.inflate(R.layout.exit_group_item, parent, false));
            case 7:
                return new GroupFolderHolder(inflater.inflate(R.layout.group_home_title_item_layout, parent, false));
            case 8:
                return new GroupHomeTitleEditHolder(inflater.inflate(R.layout.group_home_title_edit_item_layout, parent, false));
            case 12:
                return new GroupDetailDataViewHolder(inflater.inflate(R.layout.group_detail_data_value_item, parent, false));
            // Type 15 reuses the list package's EmptyViewHolder with a white loading layout as a
            // loading row.
            case 15:
                return new EmptyViewHolder(inflater.inflate(R.layout.loading_item_view_white, parent, false));
            // Case order does not matter, so 10 can sit after 15.
            case 10:
                return new GroupChildEmptyHolder(inflater.inflate(R.layout.group_child_empty_item, parent, false));
            case 13:
                return new VersionHolder(inflater.inflate(R.layout.group_detail_version_member_item, parent, false));
            case 14:
                return new RoleDescriptionHolder(inflater.inflate(R.layout.group_detail_permission_desc_item, parent, false));
            // Unknown types, including 9 and 11, get null.
            default:
                return null;
        }
    }
}
