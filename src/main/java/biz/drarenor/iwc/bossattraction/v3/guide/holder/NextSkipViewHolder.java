/*
 * Binds the Next/Skip row reused inside the description and welcome layouts, and underlines the
 * skip text.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class NextSkipViewHolder {
    public View rootLayout;
    public TextView skipText;
    public TextView nextText;

    public NextSkipViewHolder(View rootView) {
        rootLayout = rootView.findViewById(R.id.guideNextSkip_rootLayout);
        skipText = (TextView) rootView.findViewById(R.id.guideNextSkip_skipTextView);
        nextText = (TextView) rootView.findViewById(R.id.guideNextSkip_nextTextView);
        // Only skip gets the underline, which sets it apart from the Next text; if the skip id is
        // absent, this line throws.
        skipText.setPaintFlags(skipText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
