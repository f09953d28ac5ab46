/*
 * Looks up the four views of a bar-chart row once from its root view and keeps them in public
 * fields, so a view holder can bind data without repeated findViewById calls. The casts require
 * the layout to use matching widget types.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class BarChartItemViews {
    public View contentLayout;
    public TextView companyNameView;
    public TextView valueView;
    public ProgressBar progressBar;

    public BarChartItemViews(View rootView) {
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        this.contentLayout = rootView.findViewById(R.id.compareIndicatorBarChartItem_contentLayout);
        this.companyNameView = (TextView) rootView.findViewById(R.id.compareIndicatorBarChartItem_companyNameTextView);
        this.valueView = (TextView) rootView.findViewById(R.id.compareIndicatorBarChartItem_valueTextView);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.compareIndicatorBarChartItem_progressBar);
    }
}
