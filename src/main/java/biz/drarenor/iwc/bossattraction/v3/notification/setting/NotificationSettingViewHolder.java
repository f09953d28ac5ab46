/*
 * Finds the notification-setting controls inside a given view and tags each category's switch and
 * description image with its NotificationType, so the category can be read back from the view
 * itself. It then collects the category controls into two parallel arrays. The master switch stays
 * outside those arrays and is not tagged.
 */
package biz.drarenor.iwc.bossattraction.v3.notification.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.notification2.NotificationType;

public class NotificationSettingViewHolder {

    /**
     * Master switch. It is neither tagged nor placed in switches, so setSwitchesEnabled never
     * changes its enabled state.
     */
    public Switch allSettingSwitch;

    public ImageView financeDescImage;
    public Switch financeSwitch;

    public ImageView operationDescImage;
    public Switch operationSwitch;

    public ImageView projectMaintainDescImage;
    public Switch projectMaintainSwitch;

    public ImageView projectUpdateDescImage;
    public Switch projectUpdateSwitch;

    public ImageView dailyNewsDescImage;
    public Switch dailyNewsSwitch;

    /**
     * Parallel arrays in one fixed order (Finance, InternalOperating, ProjectMaintain,
     * ProjectUpdate, DailyNews), so index i in switches and in descImages refers to the same
     * category. Adding a category means adding it to both arrays at the same position.
     */
    public Switch[] switches;
    public ImageView[] descImages;

    public NotificationSettingViewHolder(View itemView) {
        // Every lookup below must find its view: a missing id gives null here, and the setTag call
        // that follows throws NullPointerException.
        allSettingSwitch = (Switch) itemView.findViewById(R.id.notificationSetting_allSettingSwitch);
        financeDescImage = (ImageView) itemView.findViewById(R.id.notificationSetting_financeDescImageView);
        financeDescImage.setTag(NotificationType.Finance);
        financeSwitch = (Switch) itemView.findViewById(R.id.notificationSetting_financeSwitch);
        financeSwitch.setTag(NotificationType.Finance);

        operationDescImage = (ImageView) itemView.findViewById(R.id.notificationSetting_operationDescImageView);
        operationDescImage.setTag(NotificationType.InternalOperating);
        operationSwitch = (Switch) itemView.findViewById(R.id.notificationSetting_operationSwitch);
        operationSwitch.setTag(NotificationType.InternalOperating);

        projectMaintainDescImage = (ImageView) itemView.findViewById(R.id.notificationSetting_projectMaintainDescImageView);
        projectMaintainDescImage.setTag(NotificationType.ProjectMaintain);
        projectMaintainSwitch = (Switch) itemView.findViewById(R.id.notificationSetting_projectMaintainSwitch);
        projectMaintainSwitch.setTag(NotificationType.ProjectMaintain);

        projectUpdateDescImage = (ImageView) itemView.findViewById(R.id.notificationSetting_ProjectUpdateDescImageView);
        projectUpdateDescImage.setTag(NotificationType.ProjectUpdate);
        projectUpdateSwitch = (Switch) itemView.findViewById(R.id.notificationSetting_projectUpdateSwitch);
        projectUpdateSwitch.setTag(NotificationType.ProjectUpdate);

        dailyNewsDescImage = (ImageView) itemView.findViewById(R.id.notificationSetting_dailyNewsDescImageView);
        dailyNewsDescImage.setTag(NotificationType.DailyNews);
        dailyNewsSwitch = (Switch) itemView.findViewById(R.id.notificationSetting_dailyNewsSwitch);
        dailyNewsSwitch.setTag(NotificationType.DailyNews);

        switches = new Switch[]{financeSwitch, operationSwitch, projectMaintainSwitch, projectUpdateSwitch, dailyNewsSwitch};
        descImages = new ImageView[]{financeDescImage, operationDescImage, projectMaintainDescImage, projectUpdateDescImage, dailyNewsDescImage};
    }

    /**
     * Changes only the enabled state of the five category switches and leaves their checked state
     * untouched.
     */
    public void setSwitchesEnabled(boolean isEnabled) {
        for (Switch switchView : switches) {
            switchView.setEnabled(isEnabled);
        }
    }
}
