/*
 * Shows a role name in a group member screen and makes the row open the role list only while it is
 * marked selected. The click listener is built once per holder and posts ShowGroupRoleList through
 * the shared holder. bindInfo decides per binding whether the row is tappable.
 */
package biz.drarenor.iwc.bossattraction.v3.group.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.items.RoleItem;
import biz.drarenor.iwc.bossattraction.v3.viewholder.GroupMemberRoleArrowViewHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class GroupRoleHolder extends BaseViewHolder<RoleItem> {
    private GroupMemberRoleArrowViewHolder views;
    private View.OnClickListener roleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HolderRegistry.getSharedHolder().post(new ValueHolder(GroupEventType.ShowGroupRoleList));
        }
    };

    public GroupRoleHolder(View itemView) {
        super(itemView);
        views = new GroupMemberRoleArrowViewHolder(itemView);
    }

    @Override
    public void bindInfo(RoleItem data) {
        views.settingText.setText(data.getRoleName(getContext()));

        // Selected rows get the listener and the arrow. Other rows have the listener cleared to
        // null, so a recycled row that was once selected stops responding and hides its arrow.
        if (data.isSelected()) {
            itemView.setOnClickListener(roleClickListener);
            views.arrowImage.setVisibility(View.VISIBLE);
        } else {
            itemView.setOnClickListener(null);
            views.arrowImage.setVisibility(View.GONE);
        }
    }
}
