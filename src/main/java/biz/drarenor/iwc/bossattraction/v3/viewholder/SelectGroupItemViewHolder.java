/*
 * Holds one row of the select group list: radio button, avatar, name text and a mask view, each
 * found once by id in the given view.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.ui.widget.CircleImageView.CircleImageView;

public class SelectGroupItemViewHolder {

    public RadioButton radioButton;
    public CircleImageView groupImage;
    public TextView nameText;
    public View maskView;

    /**
     * Three lookups are cast to their widget classes, so a layout that binds these ids to other
     * types throws ClassCastException here.
     */
    public SelectGroupItemViewHolder(View view) {
        radioButton = (RadioButton) view.findViewById(R.id.selectGroupListItem_RadioButton);
        groupImage = (CircleImageView) view.findViewById(R.id.selectGroupListItem_groupImageView);
        nameText = (TextView) view.findViewById(R.id.selectGroupListItem_nameTextView);
        maskView = view.findViewById(R.id.selectGroupListItem_maskView);
    }
}
