/*
 * Binds the invite-member tip: its frame root, the invite action, and the not-now and
 * never-show-again links, which are underlined on construction. Both link ids must exist in
 * rootView, because their paint flags are read at once.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class InviteMemberTipViewHolder {

    public FrameLayout rootLayout;
    public TextView inviteMemberText;
    public TextView notNowText;
    public TextView neverShowAgainText;

    public InviteMemberTipViewHolder(View rootView) {
        rootLayout = (FrameLayout) rootView.findViewById(R.id.inviteMemberTip_rootLayout);
        inviteMemberText = (TextView) rootView.findViewById(R.id.inviteMemberTip_inviteMemberTextView);
        notNowText = (TextView) rootView.findViewById(R.id.inviteMemberTip_notNowTextView);
        neverShowAgainText = (TextView) rootView.findViewById(R.id.inviteMemberTip_neverShowAgainTextView);

        // OR adds the underline bit and keeps every flag already set on each text.
        notNowText.setPaintFlags(notNowText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        neverShowAgainText.setPaintFlags(neverShowAgainText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
