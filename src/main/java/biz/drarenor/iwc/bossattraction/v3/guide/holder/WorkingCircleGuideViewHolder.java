/*
 * Finds the title, tip and acknowledgement views of the working-circle guide.
 * WorkingCircleGuideStep wires only iKnowText, which posts CloseWorkingCircleGuide on the shared
 * holder.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class WorkingCircleGuideViewHolder {

    public TextView titleText;
    public TextView tipText;
    public TextView iKnowText;

    public WorkingCircleGuideViewHolder(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.guideWorkingCircle_titleTextView);
        tipText = (TextView) rootView.findViewById(R.id.guideWorkingCircle_tipTextView);
        iKnowText = (TextView) rootView.findViewById(R.id.guideWorkingCircle_iKnowTextView);
    }
}
