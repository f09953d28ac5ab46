/*
 * Caches one menu permission item's checkbox and name text, both found by id in the given view
 * when the holder is built.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class GroupMenuPermissionItemViewHolder {

    public CheckBox checkBox;
    public TextView nameText;

    public GroupMenuPermissionItemViewHolder(View view) {
        checkBox = (CheckBox) view.findViewById(R.id.groupMenuPermissionSetting_checkBox);
        nameText = (TextView) view.findViewById(R.id.groupMenuPermissionSetting_nameTextView);
    }
}
