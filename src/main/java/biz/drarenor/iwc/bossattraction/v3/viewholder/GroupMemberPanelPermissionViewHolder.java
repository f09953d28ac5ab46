/*
 * Keeps the views of a member panel permission row: name, description icon, a single read checkbox
 * and a more text. Unlike GroupMemberRoleViewHolder, it has a read checkbox only and no write
 * checkbox.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class GroupMemberPanelPermissionViewHolder {

    public TextView nameText;
    public ImageView descImage;
    public CheckBox readCheckBox;
    public TextView moreText;

    /**
     * All four views are looked up once here from the given row view.
     */
    public GroupMemberPanelPermissionViewHolder(View view) {
        nameText = (TextView) view.findViewById(R.id.groupMemberPanelPermission_nameTextView);
        descImage = (ImageView) view.findViewById(R.id.groupMemberPanelPermission_permissionDescImageView);
        readCheckBox = (CheckBox) view.findViewById(R.id.groupMemberPanelPermission_permissionReadCheckBox);
        moreText = (TextView) view.findViewById(R.id.groupMemberPanelPermission_moreTextView);
    }
}
