/*
 * Recycler row for a SettingGroupItem: bind fills the label, toggle state, status text and avatar,
 * and chooses whether the toggle or the status shows. Tapping the toggle posts an
 * OperationSettingEvent; the listener is attached once and reads the item field, so a recycled row
 * reports the item bound last.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder2;

import android.view.View;
import android.widget.ToggleButton;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.GroupPictureAvatar;
import biz.drarenor.iwc.bossattraction.v3.item2.SettingGroupItem;
import biz.drarenor.iwc.bossattraction.v3.settingview.SettingGroupViewHolder;
import biz.drarenor.iwc.bossattraction.v3.operation.OperationSettingEvent;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;

public class SettingOperationViewHolder extends FactoryViewHolder<SettingGroupItem> {
    private SettingGroupItem item;
    private SettingGroupViewHolder settingHolder;

    public SettingOperationViewHolder(View itemView) {
        super(itemView);

        settingHolder = new SettingGroupViewHolder(itemView);
        settingHolder.settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton button = (ToggleButton)v;
                // ToggleButton flips its state before click listeners run, so this is the value
                // the user just chose.
                boolean checked = button.isChecked();
                HolderRegistry.getSharedHolder().post(new OperationSettingEvent(item.getGroupCode(), checked));
            }
        });
    }

    @Override
    public void bind(SettingGroupItem item) {
        this.item = item;
        settingHolder.groupNameTextView.setText(item.getGroupDescription());
        // setChecked does not fire the click listener, so binding posts no event.
        settingHolder.settingButton.setChecked(item.isSelected());
        settingHolder.groupStatusTextView.setText(item.getStatusText(getContext()));

        // Only one of toggle and status text is visible: an available row shows the toggle, while
        // an expired or unviewable row shows the reason from getStatusText instead.
        if (item.isAvailable()) {
            settingHolder.settingButton.setVisibility(View.VISIBLE);
            settingHolder.groupStatusTextView.setVisibility(View.GONE);
        }else {
            settingHolder.settingButton.setVisibility(View.GONE);
            settingHolder.groupStatusTextView.setVisibility(View.VISIBLE);
        }
        ImageHandlerFactory.getHandler().load(getContext(), new GroupPictureAvatar(settingHolder.groupImageView, item.getGroupName(), item.getGroupId()));
    }
}
