/*
 * Binds an IndicatorValueItem into a bar-chart row: the title and formatted value text, a colour
 * and font weight chosen from the highlight and bold flags, and a progress bar sized by the item's
 * scale. Disabling the holder hides the whole content layout, and enabling it shows the layout
 * again.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.viewholder;

import android.graphics.Typeface;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.compare.data.IndicatorValueItem;
import biz.drarenor.iwc.bossattraction.controller.compare.view.BarChartItemViews;
import biz.drarenor.iwc.core.adapter.viewholder.ViewInfoHolder;
import biz.drarenor.iwc.core.util.ColorUtils;

public class IndicatorItemViewHolder extends ViewInfoHolder<IndicatorValueItem> {
    private BarChartItemViews views;

    public IndicatorItemViewHolder(View itemView) {
        super(itemView);
        views = new BarChartItemViews(itemView);
    }

    @Override
    protected void bindData(IndicatorValueItem viewInfo) {
        views.companyNameView.setText(viewInfo.getTitle());
        views.valueView.setText(viewInfo.getDisplayValue());
        // There are three styles: highlighted and bold uses blue75 in bold, highlighted alone uses
        // blueDD at normal weight, and everything else uses grey6E at normal weight. Every branch
        // sets both colour and typeface, because a recycled row otherwise keeps the previous row's
        // styling.
        if (viewInfo.isHighlighted()) {
            if (viewInfo.isBold()) {
                views.companyNameView
                        .setTextColor(ColorUtils.getColor(getContext(), R.color.mainColor_blue75));
                views.companyNameView.setTypeface(null, Typeface.BOLD);
                views.valueView
                        .setTextColor(ColorUtils.getColor(getContext(), R.color.mainColor_blue75));
                views.valueView.setTypeface(null, Typeface.BOLD);
            } else {
                views.companyNameView
                        .setTextColor(ColorUtils.getColor(getContext(), R.color.mainColor_blueDD));
                views.companyNameView.setTypeface(null, Typeface.NORMAL);
                views.valueView
                        .setTextColor(ColorUtils.getColor(getContext(), R.color.mainColor_blueDD));
                views.valueView.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            views.companyNameView
                    .setTextColor(ColorUtils.getColor(getContext(), R.color.mainColor_grey6E));
            views.companyNameView.setTypeface(null, Typeface.NORMAL);
            views.valueView
                    .setTextColor(ColorUtils.getColor(getContext(), R.color.mainColor_grey6E));
            views.valueView.setTypeface(null, Typeface.NORMAL);
        }
        views.progressBar.setVisibility(viewInfo.getValueVisibility());
        views.progressBar.setProgressDrawable(viewInfo.getIconDrawable());
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // an old max of 10, a progress of 45 set first would be cut to 10.
        views.progressBar.setMax(viewInfo.getMax());
        views.progressBar.setProgress(viewInfo.getProgress());
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        if (enabled) {
            views.contentLayout.setVisibility(View.VISIBLE);
        } else {
            views.contentLayout.setVisibility(View.GONE);
        }
    }
}
