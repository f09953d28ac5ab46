/*
 * Looks up the month text, value text, arrow image and clickable root of a target-month row by id
 * and keeps them in public fields for TargetMonthViewHolder.
 */
package biz.drarenor.iwc.bossattraction.v3.targetmonth.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class TargetMonthViews {
    
    public TextView monthTextView;
    public TextView valueTextView;
    public ImageView arrowImageView;
    /**
     * Kept as a plain View because the holder only sets or clears its click listener.
     */
    public View rootLayout;

    public TargetMonthViews(View view) {
        monthTextView = (TextView) view.findViewById(R.id.targetMonthItem_monthTextView);
        valueTextView = (TextView) view.findViewById(R.id.targetMonthItem_valueTextView);
        arrowImageView = (ImageView) view.findViewById(R.id.targetMonthItem_arrowImageView);
        rootLayout = view.findViewById(R.id.targetMonthItem_rootLayout);
    }
}
