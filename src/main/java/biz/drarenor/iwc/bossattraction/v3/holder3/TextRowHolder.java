/*
 * Fills a two-column header row from a titled model.
 */
package biz.drarenor.iwc.bossattraction.v3.holder3;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.binding2.DetailHeaderHolder;
import biz.drarenor.iwc.bossattraction.v3.model.TitledModel;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class TextRowHolder extends BaseViewHolder<TitledModel> {
    private DetailHeaderHolder binding;

    public TextRowHolder(View view) {
        super(view);
        binding = new DetailHeaderHolder(view);
    }

    @Override
    public void bind(TitledModel model) {
        // The title fills the last-year column and the subtitle the this-year column.
        binding.lastYearTextView.setText(model.getTitle());
        binding.thisYearTextView.setText(model.getSubtitle());
    }
}
