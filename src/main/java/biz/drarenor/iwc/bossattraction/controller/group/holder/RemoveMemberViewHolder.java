/*
 * Shows one member row with a remove button. Confirming removal posts two things on the shared
 * holder, in this order: a ShowProcessingDialog action, then a RemoveGroupMemberRequest. The
 * request carries this holder's groupId and the entity of the member that was shown. The name in
 * the confirm message comes from the model bound when the button was tapped.
 */
package biz.drarenor.iwc.bossattraction.controller.group.holder;

import android.content.DialogInterface;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.RemoveGroupMemberRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.group.GroupMemberAvatar;
import biz.drarenor.iwc.bossattraction.controller.group.event.GroupEditAction;
import biz.drarenor.iwc.bossattraction.controller.listitem.GroupEntryItem;
import biz.drarenor.iwc.bossattraction.controller.group.view.GroupMemberItemHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;

public class RemoveMemberViewHolder extends BaseViewHolder<GroupEntryItem> {

    private GroupMemberItemHolder holder;
    private GroupEntryItem model;
    /**
     * Set once per holder. Every removal request from this row carries it, whichever item is bound
     * later.
     */
    private String groupId;

    public RemoveMemberViewHolder(View itemView, String groupId) {
        super(itemView);
        this.groupId = groupId;
        holder = new GroupMemberItemHolder(itemView);
        // The listener is attached once in the constructor. Binds later replace only model, and
        // the listener reads model when it is tapped.
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied now because a rebind while the dialog is open would replace model.
                // Without the copy, a different member could be removed.
                final GroupEntryItem shownItem = model;
                showConfirmDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only from the positive button, and posts the processing action
                        // ahead of the removal request.
                        HolderRegistry.getSharedHolder().post(new ValueHolder(GroupEditAction.ShowProcessingDialog));
                        // Uses the groupId given to the constructor and the item shown when the
                        // dialog opened.
                        HolderRegistry.getSharedHolder().post(new RemoveGroupMemberRequest(RemoveMemberViewHolder.this.groupId, shownItem.toEntity()));
                    }
                });
            }
        });
    }

    private void showConfirmDialog(DialogInterface.OnClickListener listener) {

        // The message uses the name of the currently bound model. The negative button has a null
        // listener, so it just closes the dialog and nothing is posted.
        android.support.v7.app.AlertDialog build = new android.support.v7.app.AlertDialog.Builder(getContext())
                .setMessage(getFormattedString(R.string.remove_member_tip, model.getName()))
                .setPositiveButton(R.string.confirm, listener)
                .setNegativeButton(R.string.cancel, null)
                .create();

        build.show();
    }

    @Override
    public void bind(GroupEntryItem item) {
        this.model = item;
        // Non-removable rows hide the button with GONE. The listener stays attached, but a GONE
        // view receives no taps.
        if (item.isRemovable()) {
            holder.removeView.setVisibility(View.VISIBLE);
        } else {
            holder.removeView.setVisibility(View.GONE);
        }
        holder.nameView.setText(item.getName());
        holder.characterView.setText(item.getMembersText(getContext()));

        // The avatar loads with the holder's context into picView. The item's description and time
        // are passed through GroupMemberAvatar.
        ImageHandlerFactory.getHandler().load(getContext(),
                new GroupMemberAvatar(holder.picView, item.getDescription(), item.getTime()));
    }
}
