/*
 * Looks up the views of one member row in the group detail list. These include a status label and
 * an edit area, whose ids use the member-detail-fragment prefix. GroupMemberDetailViewHolder binds
 * text into them and toggles their visibility.
 */
package biz.drarenor.iwc.bossattraction.controller.group.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.ui.widget.CircleImageView.CircleImageView;

public class GroupMemberDetailHolder {

    public View rootView;
    public CircleImageView pictureView;
    public TextView nameView;
    public TextView roleView;
    public View dividerLine;
    public TextView statusView;
    public View editLayout;

    public GroupMemberDetailHolder(View rootView) {
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        // The parameter shadows the field, which is why this is needed. The field ends up holding
        // the inner root layout found by id, not the item view that was passed in.
        this.rootView = rootView.findViewById(R.id.groupDetailMember_rootLayout);
        pictureView = (CircleImageView) rootView.findViewById(R.id.groupDetailMember_pictureImageView);
        nameView = (TextView) rootView.findViewById(R.id.groupDetailMember_nameTextView);
        roleView = (TextView) rootView.findViewById(R.id.groupDetailMember_roleTextView);
        dividerLine = rootView.findViewById(R.id.groupDetailMember_dividerLine);
        // These two ids come from the fragment-prefixed set, so the row layout has to include them
        // or the fields stay null.
        statusView = (TextView) rootView.findViewById(R.id.groupMemberDetailFragment_statusTextView);
        editLayout = rootView.findViewById(R.id.groupMemberDetailFragment_editMemberLayout);
    }
}
