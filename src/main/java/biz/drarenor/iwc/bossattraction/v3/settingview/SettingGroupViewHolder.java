/*
 * Looks up and holds the avatar, name label, status label and toggle of one setting row, so
 * SettingOperationViewHolder can bind data and attach the toggle's listener without repeated
 * lookups.
 */
package biz.drarenor.iwc.bossattraction.v3.settingview;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.ui.widget.CircleImageView.CircleImageView;

public class SettingGroupViewHolder {
    public CircleImageView groupImageView;
    public TextView groupNameTextView;
    public TextView groupStatusTextView;
    public ToggleButton settingButton;

    /**
     * The view must contain all four ids; findViewById returns null for a missing one, leaving
     * that field null.
     */
    public SettingGroupViewHolder(View view) {

        groupImageView = (CircleImageView)view.findViewById(R.id.combinedOperationSetting_groupImageView);
        groupNameTextView = (TextView)view.findViewById(R.id.combinedOperationSetting_groupNameTextView);
        groupStatusTextView = (TextView) view.findViewById(R.id.combinedOperationSetting_groupStatusTextView);
        settingButton = (ToggleButton)view.findViewById(R.id.combinedOperationSetting_settingButton);
    }
}
