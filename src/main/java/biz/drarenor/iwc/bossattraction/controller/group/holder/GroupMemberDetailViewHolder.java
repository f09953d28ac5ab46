/*
 * Shows one group member in the detail list: name, members text, a status label, an edit area and
 * an avatar. Whether the item is selected controls two things: the edit area and whether a row
 * click reaches the item's own notifyListener. Visibility of the whole row and its divider is
 * handled separately by onEnabledChanged.
 */
package biz.drarenor.iwc.bossattraction.controller.group.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.group.GroupMemberAvatar;
import biz.drarenor.iwc.bossattraction.controller.listitem.GroupItem;
import biz.drarenor.iwc.bossattraction.controller.group.view.GroupMemberDetailHolder;
import biz.drarenor.iwc.core.adapter.viewholder.ViewInfoHolder;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;

public class GroupMemberDetailViewHolder extends ViewInfoHolder<GroupItem> {

    private GroupMemberDetailHolder holder;
    private GroupItem model;

    /**
     * Forwards a click to the item bound last. The null check covers a click that arrives before
     * any bind.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (model != null) {
                model.notifyListener();
            }
        }
    };

    public GroupMemberDetailViewHolder(View itemView) {
        super(itemView);
        holder = new GroupMemberDetailHolder(itemView);
    }

    @Override
    protected void bind(GroupItem item) {
        this.model = item;

        holder.nameView.setText(item.getName());
        holder.roleView.setText(item.getMembersText(getContext()));
        // The status label is shown only for members that are not removable.
        holder.statusView.setVisibility(item.isRemovable() ? View.GONE : View.VISIBLE);
        holder.editLayout.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

        // Only selected rows take clicks. Clearing the listener otherwise stops a recycled row
        // from notifying the previous item.
        if (item.isSelected()) {
            itemView.setOnClickListener(clickListener);
        } else {
            itemView.setOnClickListener(null);
        }

        // The avatar goes through the shared image handler. GroupMemberAvatar receives the target
        // view plus the item's description and time, and the handler uses the picture view's own
        // context.
        ImageHandlerFactory.getHandler().load(
                holder.pictureView.getContext(),
                new GroupMemberAvatar(holder.pictureView, item.getDescription(), item.getTime()));
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        if (enabled) {
            holder.rootView.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            holder.rootView.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.GONE);
        }
    }
}
