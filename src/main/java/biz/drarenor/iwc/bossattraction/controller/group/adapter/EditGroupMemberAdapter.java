/*
 * Adapter that builds remove-member rows for one group; the group id given to the constructor is
 * passed to every row holder it creates.
 */
package biz.drarenor.iwc.bossattraction.controller.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.group.holder.RemoveMemberViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class EditGroupMemberAdapter extends BaseInfoAdapter {

    private LayoutInflater inflater;
    private String groupId;

    public EditGroupMemberAdapter(Context context, String groupId) {
        this.inflater = LayoutInflater.from(context);
        this.groupId = groupId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // 11 is the only view type handled here.
            case 11:
                return new RemoveMemberViewHolder(inflater.inflate(R.layout.edit_group_member_item, parent, false), groupId);
            // Any other view type gets null, so the list must hold only type 11 items.
            default:
                return null;
        }
    }
}
