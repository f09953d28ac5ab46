/*
 * Binds the welcome guide page's root, title, tip and default-group tip views, and builds a
 * NextSkipViewHolder from the same root.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class WelcomeViewHolder {

    public View rootLayout;
    public TextView titleText;
    public TextView tipText;
    public TextView defaultGroupTipText;

    public NextSkipViewHolder nextSkip;

    public WelcomeViewHolder(View rootView) {
        rootLayout = rootView.findViewById(R.id.guideWelcome_rootLayout);
        titleText = (TextView) rootView.findViewById(R.id.guideWelcome_titleTextView);
        defaultGroupTipText = (TextView) rootView.findViewById(R.id.guideWelcome_defaultGrouptipTextView);
        tipText = (TextView) rootView.findViewById(R.id.guideWelcome_tipTextView);

        // Shares the root view, so the welcome layout must carry the guideNextSkip ids as well.
        nextSkip = new NextSkipViewHolder(rootView);
    }
}
