/*
 * Shows one compare-target row. The constructor looks up the row's widgets once through
 * CompareTargetDataViews, and bindInfo copies the model's title, formatted values, rate text and
 * percent onto them.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.holders;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model.CompareTargetData;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.views.CompareTargetDataViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class CompareTargetDataHolder extends BaseViewHolder<CompareTargetData> {

    private CompareTargetDataViews dataViews;

    public CompareTargetDataHolder(View itemView) {
        super(itemView);
        dataViews = new CompareTargetDataViews(itemView);
    }

    @Override
    public void bindInfo(CompareTargetData compareTargetData) {
        dataViews.timeText.setText(compareTargetData.getTitle());
        dataViews.actualValueText.setText(compareTargetData.getActualText());
        dataViews.targetValueText.setText(compareTargetData.getTargetText());
        dataViews.reachRateText.setText(compareTargetData.getRateText());
        // getRatePercent is the rate cut to four decimals, times 100, truncated to an int. For
        // example, actual 45 and target 60 give progress 75, while a "-" value or a zero target
        // gives 0.
        dataViews.progressBar.setProgress(compareTargetData.getRatePercent());
    }
}
