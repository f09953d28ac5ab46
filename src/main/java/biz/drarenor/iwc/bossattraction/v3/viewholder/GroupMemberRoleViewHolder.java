/*
 * Holds one role permission row: permission name, description icon, and separate read and write
 * checkboxes, all found once by id within the given view.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class GroupMemberRoleViewHolder {

    public TextView nameText;
    public ImageView descImage;
    public CheckBox readCheckBox;
    public CheckBox writeCheckBox;

    /**
     * An id missing from the row's layout leaves the matching field null.
     */
    public GroupMemberRoleViewHolder(View view) {
        nameText = (TextView) view.findViewById(R.id.groupMemberRole_permissionNameTextView);
        descImage = (ImageView) view.findViewById(R.id.groupMemberRole_permissionDescImageView);
        readCheckBox = (CheckBox) view.findViewById(R.id.groupMemberRole_permissionReadCheckBox);
        writeCheckBox = (CheckBox) view.findViewById(R.id.groupMemberRole_permissionWriteCheckBox);
    }
}
