/*
 * Shows one summary figure, its title, actual value and reach rate, tinted in the color chosen by
 * the summary. The widgets are looked up once in the constructor, and bindInfo fills them from a
 * CompareTargetSummary.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.holders;

import android.support.v4.content.ContextCompat;
import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model.CompareTargetSummary;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.views.CompareTargetViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class CompareTargetHolder extends BaseViewHolder<CompareTargetSummary> {

    private CompareTargetViews views;

    public CompareTargetHolder(View itemView) {
        super(itemView);
        views = new CompareTargetViews(itemView);
    }

    @Override
    public void bindInfo(CompareTargetSummary compareTargetSummary) {
        // getColor returns a color resource id stored by setColor, not a color value, so it is
        // resolved through the context's resources; the value and rate texts share this tint.
        views.valueText.setTextColor(getContext().getResources().getColor(compareTargetSummary.getColor()));
        views.reachRateText.setTextColor(getContext().getResources().getColor(compareTargetSummary.getColor()));
        views.titleText.setText(compareTargetSummary.getTitle());
        // Only the actual value is shown here; the target appears only through the rate computed
        // in the summary's constructor.
        views.valueText.setText(compareTargetSummary.getActualText());
        views.reachRateText.setText(compareTargetSummary.getRateText());
    }
}
