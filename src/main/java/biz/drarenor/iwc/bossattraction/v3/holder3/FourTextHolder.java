/*
 * Fills one four-column detail row (month, last year, this year, percent) from a dash model. With
 * the base model, all four columns show "-".
 */
package biz.drarenor.iwc.bossattraction.v3.holder3;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.binding2.DetailMonthHolder;
import biz.drarenor.iwc.bossattraction.v3.model.DashModel;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class FourTextHolder extends BaseViewHolder<DashModel> {

    private DetailMonthHolder binding;

    public FourTextHolder(View view) {
        super(view);
        binding = new DetailMonthHolder(view);
    }

    @Override
    public void bind(DashModel item) {
        // The getters don't follow view order: the first value is the month, the second last year,
        // the third this year and the fourth the percent.
        binding.lastYearTextView.setText(item.getSecondValue());
        binding.thisYearTextView.setText(item.getThirdValue());
        binding.monthTextView.setText(item.getFirstValue());
        binding.percentTextView.setText(item.getFourthValue());
    }
}
