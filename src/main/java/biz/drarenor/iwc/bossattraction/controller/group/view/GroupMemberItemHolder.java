/*
 * Looks up the picture, name, character and remove views of a group member row.
 * RemoveMemberViewHolder uses them to show the member and to offer removal.
 */
package biz.drarenor.iwc.bossattraction.controller.group.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.ui.widget.CircleImageView.CircleImageView;

public class GroupMemberItemHolder {
    public CircleImageView picView;
    public TextView nameView;
    public TextView characterView;
    /**
     * Typed as a TextView. Its visibility follows the item's removable flag, and taps on it open
     * the confirm dialog.
     */
    public TextView removeView;

    public GroupMemberItemHolder(View rootView) {

        bindViews(rootView);
    }

    private void bindViews(View rootView) {

        picView = (CircleImageView) rootView.findViewById(R.id.groupMemberItem_picCircleImageView);
        nameView = (TextView) rootView.findViewById(R.id.groupMemberItem_nameTextView);
        characterView = (TextView) rootView.findViewById(R.id.groupMemberItem_characterTextView);
        removeView = (TextView) rootView.findViewById(R.id.groupMemberItem_removeTextView);
    }
}
