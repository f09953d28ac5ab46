/*
 * Shows one workspace permission with two check boxes and reports changes as PermissionChangeEvent
 * posts. bindInfo stores the item and sets each box's checked and enabled state from it. The check
 * listener writes changes back into that stored item and keeps the two boxes consistent with each
 * other. The description icon posts a dialog event for the item's workspace. Both listeners are
 * attached once in the constructor and read the member field, so they always act on the last bound
 * item.
 */
package biz.drarenor.iwc.bossattraction.v3.group.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.group.PermissionType;
import biz.drarenor.iwc.bossattraction.v3.event.PermissionChangeEvent;
import biz.drarenor.iwc.bossattraction.v3.event.PermissionDescDialogEvent;
import biz.drarenor.iwc.bossattraction.v3.items.PermissionItem;
import biz.drarenor.iwc.bossattraction.v3.viewholder.GroupMemberRoleViewHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class PermissionHolder extends BaseViewHolder<PermissionItem> {
    /**
     * Set by bindInfo and changed in place by the check listener. Both listeners assume a bind has
     * happened.
     */
    private PermissionItem member;
    private GroupMemberRoleViewHolder views;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PermissionType type = member.getWorkspace();
            postMemberEvent(type);
        }
    };
    private View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The boxes are reference Booleans so that a box the tap did not change can be sent as
            // null in the event.
            Boolean read = null;
            Boolean write = null;
            PermissionType type = null;

            switch (view.getId()) {
                // The read box is stored through setManageable.
                case R.id.groupMemberRole_permissionReadCheckBox:
                    read = views.readCheckBox.isChecked();

                    member.setManageable(views.readCheckBox.isChecked());

                    // Clearing read also clears write
                    if (!read && member.isMonitorEditable()) {
                        views.writeCheckBox.setChecked(false);
                        member.setViewable(false);

                        read = false;
                        write = false;
                    }
                    break;
                case R.id.groupMemberRole_permissionWriteCheckBox:
                    // The write box is stored through setViewable.
                    write = views.writeCheckBox.isChecked();
                    member.setViewable(write);

                    // Granting write also grants read
                    if (write && member.isEditable()) {
                        views.readCheckBox.setChecked(true);
                        member.setManageable(true);

                        read = true;
                        write = true;
                    }

                    break;
                default:
                    break;
            }

            // The event always carries the item's workspace type, whichever box was tapped.
            type = member.getWorkspace();
            postPermissionEvent(type, read, write);
        }
    };

    private void postMemberEvent(PermissionType type) {
        HolderRegistry.getSharedHolder().post(new PermissionDescDialogEvent(type));
    }

    public PermissionHolder(View itemView) {
        super(itemView);
        views = new GroupMemberRoleViewHolder(itemView);
        views.readCheckBox.setOnClickListener(checkListener);
        views.writeCheckBox.setOnClickListener(checkListener);
        views.descImage.setOnClickListener(clickListener);
    }

    /**
     * The event is built from the read value followed by the write value.
     */
    private void postPermissionEvent(PermissionType type, Boolean isEditable, Boolean isMonitorEditable) {
        HolderRegistry.getSharedHolder().post(new PermissionChangeEvent(type, isEditable, isMonitorEditable));
    }

    @Override
    public void bindInfo(PermissionItem data) {
        member = data;

        views.nameText.setText(data.getTitle(getContext()));
        // Each box's enabled flag comes from a different item getter: write from isMonitorEditable
        // and read from isEditable. The cascades in the check listener test those same flags.
        views.writeCheckBox.setChecked(data.isViewable());
        views.writeCheckBox.setEnabled(data.isMonitorEditable());
        views.readCheckBox.setChecked(data.isManageable());
        views.readCheckBox.setEnabled(data.isEditable());
    }
}
