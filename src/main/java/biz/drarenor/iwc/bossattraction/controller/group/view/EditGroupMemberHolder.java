/*
 * Collects the views of the edit-group-member screen into public fields. These include a member
 * row (picture, name, character), a title header with an expand icon, the list and the add-member
 * area. The root view is kept as well.
 */
package biz.drarenor.iwc.bossattraction.controller.group.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.ui.widget.CircleImageView.CircleImageView;

public class EditGroupMemberHolder {
    public CircleImageView picView;
    public TextView nameView;
    public TextView characterView;

    public TextView titleView;
    public ImageView expandIcon;
    public RecyclerView recyclerView;

    public View addMemberLayout;

    /**
     * Kept so callers can still reach the whole screen after the lookups.
     */
    public View rootView;
    public EditGroupMemberHolder(View rootView) {
        this.rootView = rootView;
        bindViews(rootView);
    }

    /**
     * The ids carry the member-item, title-item and fragment prefixes, so rootView has to contain
     * all three sets. Any id it lacks leaves that field null.
     */
    private void bindViews(View rootView) {

        addMemberLayout = rootView.findViewById(R.id.editGroupMemberFragmet_addMemberLayout);

        picView = (CircleImageView) rootView.findViewById(R.id.groupMemberItem_picCircleImageView);
        nameView = (TextView) rootView.findViewById(R.id.groupMemberItem_nameTextView);
        characterView = (TextView) rootView.findViewById(R.id.groupMemberItem_characterTextView);

        titleView = (TextView) rootView.findViewById(R.id.groupHomeTitleItemLayout_titleTextView);
        expandIcon = (ImageView) rootView.findViewById(R.id.groupHomeTitleItemLayout_expandImageView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.editGroupMemberFragment_recyclerView);
    }
}
