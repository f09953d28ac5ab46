/*
 * Shows and edits the app-wide notification setting through a switch. Each bind reads the stored
 * state from the notify module; toggling writes it back, and switching off also opens a warning
 * dialog whose cancel button turns the switch on again. The dialog is built once per holder and
 * reused.
 */
package biz.drarenor.iwc.bossattraction.controller.home.viewholder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.controller.home.item.SpacerItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class NotificationSwitchViewHolder extends BaseViewHolder<SpacerItem> {

    private Switch settingSwitch;
    private AlertDialog dialog;

    public NotificationSwitchViewHolder(View itemView) {
        super(itemView);
        this.settingSwitch = (Switch) itemView.findViewById(R.id.moreNotificationSwitch_settingSwitch);
    }

    @Override
    public void bindData(SpacerItem entity) {
        // The old listener is removed before setChecked so that restoring the stored state on a
        // recycled row neither writes it back nor opens the warning.
        this.settingSwitch.setOnCheckedChangeListener(null);
        this.settingSwitch.setChecked(AppManager.getNotifyModule().isNotificationEnabled());
        this.settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppManager.getNotifyModule().setNotificationEnabled(isChecked);
                // Only switching off shows the warning, and by then the setting is already saved
                // as off.
                if (!isChecked) {
                    showNotificationWarning();
                }
            }
        });
    }

    private void showNotificationWarning() {
        // Built on first use and kept, so later warnings show the same dialog instance.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // Confirm has no handler, so the setting simply stays off, while cancel reverts it.
            builder.setMessage(R.string.notification_will_close_tip)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Turning the switch back on fires the listener above, which saves the
                            // setting as enabled again.
                            settingSwitch.setChecked(true);
                        }
                    })
                    .setPositiveButton(R.string.confirm, null);
            dialog = builder.create();
        }
        dialog.show();
    }
}
