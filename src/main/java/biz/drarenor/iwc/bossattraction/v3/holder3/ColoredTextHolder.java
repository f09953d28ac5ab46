/*
 * Fills a summary row from a colored value model: an accumulated title with its change value, and
 * a past and a present value, each under its own label. All three values take the same color from
 * the model.
 */
package biz.drarenor.iwc.bossattraction.v3.holder3;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.binding2.SummaryHolder;
import biz.drarenor.iwc.bossattraction.v3.model.ColoredValueModel;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class ColoredTextHolder extends BaseViewHolder<ColoredValueModel> {

    private SummaryHolder binding;

    public ColoredTextHolder(View view) {
        super(view);
        binding = new SummaryHolder(view);
    }

    @Override
    public void bind(ColoredValueModel item) {
        binding.titleTextView.setText(item.getAccumulatedTitle());
        binding.growthRateValueTextView.setText(item.getChangeValue());
        // getColorRes is passed to Resources.getColor, so it must be a color resource ID, not an
        // ARGB value. The same lookup is repeated for the past and present value views.
        binding.growthRateValueTextView.setTextColor(getContext().getResources().getColor(item.getColorRes()));

        // The title goes to the last-year label and the subtitle to the this-year label, so
        // callers must pass the past-period label as the title.
        binding.lastYearTextView.setText(item.getTitle());
        binding.lastYearValueTextView.setTextColor(getContext().getResources().getColor(item.getColorRes()));
        binding.lastYearValueTextView.setText(item.getPastValue());

        binding.thisYearTextView.setText(item.getSubtitle());
        binding.thisYearValueTextView.setText(item.getPresentValue());
        binding.thisYearValueTextView.setTextColor(getContext().getResources().getColor(item.getColorRes()));
    }
}
