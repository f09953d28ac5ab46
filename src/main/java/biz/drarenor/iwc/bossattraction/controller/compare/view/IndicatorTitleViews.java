/*
 * Finds the title and unit TextViews of an indicator title row once and exposes them as public
 * fields for PeriodTitleViewHolder to fill.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class IndicatorTitleViews {
    public TextView titleView;
    public TextView unitView;

    public IndicatorTitleViews(View rootView) {
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        this.titleView = (TextView) rootView.findViewById(R.id.compareIndicatorTitleItem_titleTextView);
        this.unitView = (TextView) rootView.findViewById(R.id.compareIndicatorTitleItem_unitTextView);
    }
}
