/*
 * Binds the step, title, tip and start views of the guide description layout, plus its Next/Skip
 * row; DescriptionGuideStep fills these right after inflating the layout.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class DescriptionViewHolder {
    public TextView titleText;
    public TextView stepText;
    public TextView tipText;
    public TextView startText;

    public NextSkipViewHolder nextSkip;

    public DescriptionViewHolder(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.guideDescription_titleTextView);
        stepText = (TextView) rootView.findViewById(R.id.guideDescription_stepTextView);
        tipText = (TextView) rootView.findViewById(R.id.guideDescription_tipTextView);
        startText = (TextView) rootView.findViewById(R.id.guideDescription_startTextView);

        // Built from the same root, so the description layout must also hold the guideNextSkip
        // ids, or NextSkipViewHolder fails on skipText.
        nextSkip = new NextSkipViewHolder(rootView);
    }
}
