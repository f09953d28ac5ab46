/*
 * Caches the setting text and arrow icon of a member role row. Both are found once by id within
 * the given view and then read through public fields.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class GroupMemberRoleArrowViewHolder {

    public TextView settingText;
    public ImageView arrowImage;

    public GroupMemberRoleArrowViewHolder(View view) {
        settingText = (TextView) view.findViewById(R.id.groupMemberRole_settingTextView);
        arrowImage = (ImageView) view.findViewById(R.id.groupMemberRole_arrowImageView);
    }
}
