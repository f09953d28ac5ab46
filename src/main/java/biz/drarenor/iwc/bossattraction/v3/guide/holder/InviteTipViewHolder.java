/*
 * Finds the invite and skip text views of the invite tip layout in the given root. A cast throws
 * if either id belongs to a view that is not a TextView.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class InviteTipViewHolder {
    public TextView inviteText;
    public TextView skipText;

    public InviteTipViewHolder(View rootView) {
        inviteText = (TextView) rootView.findViewById(R.id.guideInviteTip_inviteTextView);
        skipText = (TextView) rootView.findViewById(R.id.guideInviteTip_skipTextView);
    }
}
