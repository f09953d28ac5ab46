/*
 * Holds the arrow, description and got-it views of the invite-group-member guide. GuideStep
 * inflates that layout, wraps it here and hooks gotItText to post InviteGroupMemberGotIt.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class InviteGroupMemberViewHolder {

    public ImageView arrowImage;
    public TextView descText;
    public TextView gotItText;

    public InviteGroupMemberViewHolder(View rootView) {
        arrowImage = (ImageView) rootView.findViewById(R.id.inviteGroupMemberGuide_arrowImageView);
        descText = (TextView) rootView.findViewById(R.id.inviteGroupMemberGuide_descTextView);
        gotItText = (TextView) rootView.findViewById(R.id.inviteGroupMemberGuide_gotItTextView);
    }
}
